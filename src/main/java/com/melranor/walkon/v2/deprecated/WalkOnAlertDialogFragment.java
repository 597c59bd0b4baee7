/*
 * Builds an alert dialog from up to three string resource ids (title, positive button text and
 * negative button text), where -1 means the part is left out. Button presses go to the parent
 * fragment if it implements PositiveBtnHandler or NegativeBtnHandler, otherwise to the host
 * activity, and the dialog dismisses itself after each press. The positive button is added only
 * when some handler for it exists, while the negative button is added whenever its text is given.
 */
package com.melranor.walkon.v2.deprecated;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class WalkOnAlertDialogFragment extends DialogFragment {
    private final static String KEY_TITLE = "key_title";
    private final static String KEY_POS_BTN_TXT = "key_pos_btn_txt";
    private final static String KEY_NEG_BTN_TXT = "key_neg_btn_txt";

    /**
     * Example: getInstance(titleRes, okRes, -1) stores the title and the positive text but no
     * negative key, so the dialog gets no negative button.
     */
    public static WalkOnAlertDialogFragment getInstance(int title, int posBtnTxt, int negBtnTxt) {
        WalkOnAlertDialogFragment instance = new WalkOnAlertDialogFragment();
        Bundle args = new Bundle();

        int[] argsInts = new int[]{title, posBtnTxt, negBtnTxt};
        String[] argsKeys = new String[]{KEY_TITLE, KEY_POS_BTN_TXT, KEY_NEG_BTN_TXT};
        // i and keyIndex advance together, pairing each value with the key at the same position.
        for (int i = 0, length = argsInts.length, keyIndex = 0; i < length; i++, keyIndex++) {
            int arg = argsInts[i];
            if (arg != -1) {
                args.putInt(argsKeys[keyIndex], arg);
            }
        }

        instance.setArguments(args);

        return instance;
    }

    public interface PositiveBtnHandler {
        void handlePositiveBtn();
    }

    public interface NegativeBtnHandler {
        void handleNegativeBtn();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes arguments are present; instances made through getInstance always carry a Bundle.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // getInstance stores only int ids under KEY_TITLE, so getString finds no string here and
        // the title is loaded from the int id below.
        String title = args.getString(KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            // A title of -1 is not stored, so there is no resource to load
            int titleRes = args.getInt(KEY_TITLE, -1);
            if (titleRes != -1) {
                title = getString(titleRes);
            }
        }
        // With no title id the builder gets no title.
        if (title != null) {
            builder.setTitle(title);
        }
        int posBtnText = args.getInt(KEY_POS_BTN_TXT, -1);

        boolean shouldNotifyPositiveBtnPress = false;
        final Fragment parent = getParentFragment();
        // Checked while the dialog is built: if neither the activity nor the parent fragment
        // implements PositiveBtnHandler, the positive button is left out entirely.
        if ((getActivity() instanceof PositiveBtnHandler) || ((parent != null) && (parent instanceof PositiveBtnHandler))) {
            shouldNotifyPositiveBtnPress = true;
        }

        if ((posBtnText != -1) && (shouldNotifyPositiveBtnPress)) {
            builder.setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The handler is looked up again at click time and the parent fragment wins;
                    // the activity is used when there is no parent or the parent does not
                    // implement the interface.
                    final Fragment parent = getParentFragment();
                    PositiveBtnHandler positiveBtnHandler = null;
                    if ((parent != null) && (parent instanceof PositiveBtnHandler)) {
                        positiveBtnHandler = (PositiveBtnHandler) parent;
                    } else if ((getActivity() instanceof PositiveBtnHandler)) {
                        positiveBtnHandler = (PositiveBtnHandler) getActivity();
                    }

                    if (positiveBtnHandler != null) {
                        positiveBtnHandler.handlePositiveBtn();
                    }
                    WalkOnAlertDialogFragment.this.dismiss();
                }
            });
        }

        int negBtnText = args.getInt(KEY_NEG_BTN_TXT, -1);
        // The negative button is added even when no handler exists; a press then only dismisses
        // the dialog.
        if (negBtnText != -1) {
            builder.setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Fragment parent = getParentFragment();
                    NegativeBtnHandler negBtnHandler = null;
                    if ((parent != null) && (parent instanceof NegativeBtnHandler)) {
                        negBtnHandler = (NegativeBtnHandler) parent;
                    } else if ((getActivity() instanceof NegativeBtnHandler)) {
                        negBtnHandler = (NegativeBtnHandler) getActivity();
                    }
                    if (negBtnHandler != null) {
                        negBtnHandler.handleNegativeBtn();
                    }
                    WalkOnAlertDialogFragment.this.dismiss();
                }
            });
        }
        return builder.create();
    }
}
