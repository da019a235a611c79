/*
 * Produces primes in order. Each call to next searches upward from the last prime it returned,
 * testing candidates by trial division.
 */
package app.util3;

/**
 * 依次产生质数: 2, 3, 5, 7, 11 ...
 */
public class PrimeGenerator {

	/**
	 * Starts at 1, so the first search begins at 2.
	 */
	private int last = 1;

	private PrimeGenerator() {
	}

	public static PrimeGenerator newInstance() {
		return new PrimeGenerator();
	}

	public int next() {
		int n = last + 1;
		while (!isPrime(n)) {
			n++;
		}
		last = n;
		return n;
	}

	private static boolean isPrime(int n) {
		// Divisors are tried up to the square root. For 9, d = 2 does not divide and d = 3 does,
		// so 9 is rejected.
		for (int d = 2; d * d <= n; d++) {
			if (n % d == 0) {
				return false;
			}
		}
		// Rejects 0 and 1, which the empty loop would pass.
		return n >= 2;
	}
}
