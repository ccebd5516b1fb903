/*
 * A dialog built from the common_dialog layout, with an optional image, an optional title, a
 * message and one or two buttons. Callers chain the setters, then show it. onCreate runs when the
 * dialog is first created and copies the stored values into the views once; both buttons forward
 * to the OnClickBottomListener.
 */
package com.zenvaro.xxl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    private ImageView imageIv;
    private TextView titleTv;
    private TextView messageTv;
    private Button negtiveBn;
    private Button positiveBn;

    private String message;
    private String title;
    /**
     * -1 means no image, which hides the image view; any other value is used as a drawable
     * resource id.
     */
    private int imageResId = -1;
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        // Touches outside don't close it, and neither button dismisses it, so the listener has to.
        setCanceledOnTouchOutside(false);
        imageIv = findViewById(R.id.image);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        titleTv.setText(title);
        // A null title hides the title view so its space collapses; an empty string still shows
        // it.
        titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        //单按钮时只留确定
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    /**
     * The setters only store values, so values set after the dialog was created never reach the
     * views.
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A String argument picks this overload over Dialog's setTitle(CharSequence), so the text goes
     * to the title view and not to the window title.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
