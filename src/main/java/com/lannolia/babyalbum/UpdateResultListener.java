/*
 * Handles an integer status and a response. Status 0 passes the activity and the response to b.a.
 * Status 1 shows a toast saying this is already the newest version, 2 says there is no wifi and
 * suggests updating only on wifi, and 3 says the request timed out. Any other status does nothing.
 */
package com.lannolia.babyalbum;

import android.widget.Toast;

import com.umeng.a.b;
import com.umeng.a.e;
import com.umeng.a.f;

class UpdateResultListener implements e {
    final UpdateCheckListener owner;

    UpdateResultListener(UpdateCheckListener updateCheckListener) {
        owner = updateCheckListener;
    }

    public void a(int status, f response) {
        switch (status) {
            case 0:
                b.a(this.owner.activity, response);
                break;
            case 1:
                Toast.makeText(this.owner.activity, "您目前已经是最新版本",
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this.owner.activity, "没有wifi连接， 建议只在wifi下更新",
                        Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(this.owner.activity, "超时",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
