/*
 * Shows a non-cancelable privacy policy dialog from a custom layout and passes its two buttons to
 * the caller's listener. One button asks to open the policy while the dialog stays up, and the
 * other dismisses the dialog and confirms.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qimiaosenlin.survive.R;

public class PrivacyPolicyDialogUtil {
    public static void openAlertDialog(Context mContext, final OnAlertDialogButtonClickListener listener) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.CustomDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.privacypolicy_senlin, null);

        builder.setView(dialogView);
        // Back presses and outside taps are ignored, so the confirm button is the only way to
        // close the dialog.
        builder.setCancelable(false);

        //隐私政策控件
        Button goPrivacypolicyBtn = dialogView.findViewById(R.id.goPrivacypolicy);
        Button confromBtn = dialogView.findViewById(R.id.confromBtn);
        final AlertDialog dialog = builder.create();

        //监听页面点击事件
        goPrivacypolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is left open while the listener handles the request to view the
                // policy.
                listener.toPrivacypolicyUrl();
            }
        });
        confromBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so it is already gone when
                // privacypolicyConfirm starts.
                dialog.dismiss();
                listener.privacypolicyConfirm();
            }
        });

        dialog.show();
    }

    /**
     * AlertDialog点击事件回调接口
     */
    public interface OnAlertDialogButtonClickListener {
        public void privacypolicyConfirm();
        public void toPrivacypolicyUrl();
    }
}
