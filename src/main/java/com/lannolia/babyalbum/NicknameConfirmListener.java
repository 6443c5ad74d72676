/*
 * Accepts the nickname typed on the start-up screen. A non-empty name is stored in the profile,
 * the profile is marked initialized and saved, the album opens and this screen closes. An empty
 * name only shows a hint and a toast asking for one.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannolia.babyalbum.image.ProfileStore;

class NicknameConfirmListener implements View.OnClickListener {
    final StartUpActivity activity;

    NicknameConfirmListener(final StartUpActivity startUpActivity) {
        activity = startUpActivity;
    }

    public void onClick(View view) {
        String nickname = activity.nameInput.getText()
                .toString();
        // Any text of length one or more passes, since nothing trims it, so a single space counts.
        if (nickname.length() > 0) {
            this.activity.profile.setName(nickname);
            this.activity.profile.setInitialized(true);
            ProfileStore.saveProfile(activity, this.activity.profile);
            Intent intent = new Intent(activity,
                    BabyAlbumActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        activity.nameInput.setHint("请输入宝宝的昵称");
        activity.nameInput.setHintTextColor(-4194304);
        Toast.makeText(activity, "请输入宝宝的昵称",
                Toast.LENGTH_SHORT).show();
    }
}
