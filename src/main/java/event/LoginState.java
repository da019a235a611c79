/*
 * Carries whether the user is logged in, fixed at construction and read through isLogin.
 */
package event;

import com.dalderia.mall.model.UserInfoModel;

public class LoginState {
    private boolean loggedIn = false;
    private UserInfoModel userInfo;

    public LoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLogin(){
        return loggedIn;
    }
}
