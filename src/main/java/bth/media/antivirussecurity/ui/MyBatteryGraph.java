/*
 * Draws a battery gauge from an inflated layout: a fill image whose height tracks the level, an
 * outline image and a percentage label. onFinishInflate looks up the child views and the offset
 * dimensions, and onMeasure records the measured size. updateBattery can only resize the fill once
 * a size is known, so a call made earlier is held in the pending fields and replayed from
 * onMeasure.
 */
package bth.media.antivirussecurity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bth.media.antivirussecurity.R;

public class MyBatteryGraph extends FrameLayout {
    ImageView capacityImage;
    ImageView newBatteryShape;
    TextView numberText;

    /**
     * -1 marks a size not yet measured, which sends updateBattery to the pending branch.
     */
    int graphWidth = -1;
    int graphHeight = -1;

    int topOffset;
    int bottomOffset;
    Context context;

    /**
     * -1 means no pending level.
     */
    int pendingLevel = -1;
    boolean pendingCharging = false;

    public MyBatteryGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, R.layout.layout_mybattery_graph, this);
    }

    public void updateBattery(boolean charging, int level) {
        if (graphWidth != -1 && graphHeight != -1) {
            ViewGroup.LayoutParams layoutParams = capacityImage.getLayoutParams();
            layoutParams.width = graphWidth;
            // Maps 0–100 onto the space between the offsets, with bottomOffset as the base; e.g.
            // graphHeight 200, top 20, bottom 10 and level 50 give 170*50/100+10 = 95. Multiplying
            // before dividing keeps integer precision.
            layoutParams.height = (graphHeight - bottomOffset - topOffset) * level / 100 + bottomOffset;
            // Levels of 20 and below switch to the ruotdo background.
            if(level>20) {
                capacityImage.setBackgroundResource(R.drawable.ruot);
            }else{
                capacityImage.setBackgroundResource(R.drawable.ruotdo);
            }
            numberText.setText(level + "%");
        } else {
            // Not measured yet; applied again from onMeasure
            pendingLevel = level;
            pendingCharging = charging;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        capacityImage = (ImageView)findViewById(R.id.capacity_image);
        newBatteryShape = (ImageView)findViewById(R.id.new_battery_shape);
        numberText = (TextView)findViewById(R.id.number_text);

        topOffset = getResources().getDimensionPixelSize(R.dimen.dx_batterygraph_normal_top_small);
        bottomOffset = getResources().getDimensionPixelSize(R.dimen.dx_batterygraph_normal_bottom_small);
        newBatteryShape.setBackgroundResource(R.drawable.vopin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes gate updateBattery, so they are set before any pending level is replayed.
        this.graphWidth = getMeasuredWidth();
        this.graphHeight = getMeasuredHeight()-2;

        // The held level is applied once; later updates arrive measured and are not overwritten.
        if (this.pendingLevel != -1) {
            updateBattery(this.pendingCharging, this.pendingLevel);
            this.pendingLevel = -1;
        }
    }
}
