package maha;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/** Shows messages to the user and animates the change between screens. */
public class MessageDisplay {

    public void showMessage(View rootLayout, String message, int type) {
        Toast.makeText(rootLayout.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public void animateTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
