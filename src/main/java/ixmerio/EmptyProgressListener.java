package ixmerio;

import android.view.View;

/**
 * Ignores progress updates; loads here need only completion callbacks.
 */
class EmptyProgressListener implements kb.b_2 {
    @Override
    public void a(String imageUri, View view, int current, int total) {
    }
}
