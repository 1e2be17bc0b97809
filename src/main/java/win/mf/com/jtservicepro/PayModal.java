package win.mf.com.jtservicepro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class PayModal {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    public PayModal(Context context) {
        this.context = context;
    }

    public void CreateDialog(String msg1, final String title, final String msg2, final CallBack callbock) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg2);
        builder.setPositiveButton(msg1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callbock.isConfirm(true);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static interface CallBack {
        void isConfirm(boolean bool);
    }

    public void disDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void createToasts(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
