/*
 * Exposes this build's fixed settings as static constants: a release build with debugging off, an
 * empty flavor, version code 11, named 1.1.0.
 */
package app.buildinfo;

/**
 * These constants are compile-time values inlined into callers, so classes reading them must be
 * recompiled after any change.
 */
public final class AppBuildInfo {
	
	/** 当前是否 debug 版。 */
	public static final boolean DEBUG = false; 
	
	/** 应用程序主包名。*/
	public static final String APPLICATION_ID = "example.vendor.android.framework";
	/** 构建类型。*/
	public static final String BUILD_TYPE = "release";
	/** 产品风味。*/
	public static final String FLAVOR = "";
	/** 版本号。*/
	public static final int VERSION_CODE = 11; 
	/** 版本名称。*/
	public static final String VERSION_NAME = "1.1.0";
	
}
