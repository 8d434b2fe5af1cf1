/*
 * Turns a server result code into user feedback. Known account codes show a fixed Chinese toast,
 * and codes 2000 and 410 open a login-expired dialog whose button restarts at the login screen.
 * Any other code shows the server's own message.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.view.View;

import com.obbelor.driver.ui.login.LoginActivity;
import com.obbelor.driver.util2.DialogUtil;
import com.gxtc.commlibrary.utils.ActivityController;
import com.gxtc.commlibrary.utils.LogUtil;
import com.gxtc.commlibrary.utils.ToastUtil;

public class ApiErrorHandler {

    public static final int CODE_EXPIRED_410 = 410;
    public static final int CODE_SESSION_TIMEOUT = 2000;
    public static final int CODE_INVALID_USER = 2001;
    public static final int CODE_WRONG_PASSWORD = 2002;
    public static final int CODE_RESERVED_2003 = 2003;
    public static final int CODE_ACCOUNT_BANNED = 2004;
    public static final int CODE_RESERVED_2005 = 2005;

    /**
     * The code is compared by exact text with equals on each literal. A null code falls through
     * every branch and shows msg, and a padded value such as "02001" does not match 2001.
     */
    public static void showErrorMessage(Context context, String code, String msg) {
        if ("2001".equals(code)) {
            ToastUtil.showShort(context, "无效用户");
        } else if ("2002".equals(code)) {
            ToastUtil.showShort(context, "密码错误");
        } else if ("2004".equals(code)) {
            ToastUtil.showShort(context, "账号被封");
        }else if("2".equals(code)){
            ToastUtil.showShort(context, "devToken值不对");
        } else if ("2000".equals(code) || "410".equals(code)) {

            LogUtil.d("yy55gg", "----登录超时---" + code);
            // These two codes show no toast. The dialog's listener calls finishAllActivity first
            // and then starts LoginActivity with the same context captured from the outer call.
            DialogUtil.showLoginExpiredDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityController.getInstant().finishAllActivity();
                    LoginActivity.start(context);
                }
            });

        }else if ("2006".equals(code)) {
            ToastUtil.showShort(context, "司机账号审核中");
        }else if ("2007".equals(code)) {
            ToastUtil.showShort(context, "司机账号审核失败");
        } else {
            // This is the fallback for every code not listed above, including null. msg is shown
            // exactly as the server sent it.
            ToastUtil.showShort(context, msg);
        }


    }

}
