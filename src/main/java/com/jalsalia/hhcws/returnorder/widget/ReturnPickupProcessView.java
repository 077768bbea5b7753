/*
 * A three-step progress header for a return pickup. setReturnPickupInfo stores a ReturnDetails and
 * marks the steps, and the triangles between them, from returnsVisitStatus. Tapping the
 * description opens ReturnPickupProcessActivity for the stored return id. The constructor inflates
 * the layout before findView, which needs the inflated children.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupProcessActivity;
import com.jalsalia.hhcws.returnorder.model.ReturnDetails;

public class ReturnPickupProcessView extends LinearLayout {

    TextView tvMessage;
    TextView tvContent;
    TextView tvStep1;
    TextView tvStep2;
    TextView tvStep3;
    ImageView ivTriangle1;
    ImageView ivTriangle2;

    private void findView() {
        tvMessage = findViewById(R.id.return_process_message);
        tvContent = findViewById(R.id.return_process_description);
        tvStep1 = findViewById(R.id.return_process_step_1);
        tvStep2 = findViewById(R.id.return_process_step_2);
        tvStep3 = findViewById(R.id.return_process_step_3);
        ivTriangle1 = findViewById(R.id.return_process_triangle_1);
        ivTriangle2 = findViewById(R.id.return_process_triangle_2);

        // The listener reads returnPickupInfo at click time, so it follows the latest
        // setReturnPickupInfo call; before any call, a tap does nothing.
        tvContent.setOnClickListener(v -> {
            onClickDescription();
        });
    }

    void onClickDescription() {
        if (returnPickupInfo != null) {
            ReturnPickupProcessActivity.startMe(getContext(), returnPickupInfo.returnId);
        }
    }

    public ReturnPickupProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_return_pickup_process_view, this, true);
        findView();
    }

    ReturnDetails returnPickupInfo;

    public void setReturnPickupInfo(ReturnDetails returnPickupInfo) {
        this.returnPickupInfo = returnPickupInfo;
        if (returnPickupInfo != null) {
            // The steps work as thresholds. A status of 2 selects steps 1 and 2, leaves step 3
            // unselected, turns the first triangle red and keeps the second plain. A status of 0
            // or below selects nothing.
            tvStep1.setSelected(returnPickupInfo.returnsVisitStatus >= 1);
            tvStep2.setSelected(returnPickupInfo.returnsVisitStatus >= 2);
            tvStep3.setSelected(returnPickupInfo.returnsVisitStatus >= 3);
            tvMessage.setText(returnPickupInfo.progressName);
            tvContent.setText(returnPickupInfo.returnProgressDesc);
            ivTriangle1.setImageResource(returnPickupInfo.returnsVisitStatus >= 2 ? R.mipmap.icon_return_process_triangle_red : R.mipmap.icon_return_process_triangle);
            ivTriangle2.setImageResource(returnPickupInfo.returnsVisitStatus >= 3 ? R.mipmap.icon_return_process_triangle_red : R.mipmap.icon_return_process_triangle);
        } else {
            // In the null branch, the steps and triangles go back to their unselected look and the
            // message is emptied; tvContent is not touched here.
            tvStep1.setSelected(false);
            tvStep2.setSelected(false);
            tvStep3.setSelected(false);
            tvMessage.setText("");
            ivTriangle1.setImageResource(R.mipmap.icon_return_process_triangle);
            ivTriangle2.setImageResource(R.mipmap.icon_return_process_triangle);
        }
    }
}
