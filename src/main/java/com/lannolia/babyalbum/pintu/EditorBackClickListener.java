/*
 * Handles the editor's back button in one of two ways. It asks the activity for confirmation
 * dialog 0, or it resets PuzzleRegistry's names, count and paths and then finishes the activity.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

/**
 * 返回按钮监听器
 */
class EditorBackClickListener implements View.OnClickListener {
    ActivityPintu activity;

    EditorBackClickListener(ActivityPintu activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If images exist and nothing is loading, dialog 0 asks for confirmation; otherwise the
        // registry is cleared and the activity exits at once.
        if (PuzzleRegistry.imagePaths.size() > 0 && !PuzzleRegistry.loading) {
            activity.showDialog(0);
        } else {
            // All three registry fields are reset together, so a later editor session starts with
            // no leftover images.
            PuzzleRegistry.imageNames.clear();
            PuzzleRegistry.count = 0;
            PuzzleRegistry.imagePaths.clear();
            activity.finish();
        }

    }
}
