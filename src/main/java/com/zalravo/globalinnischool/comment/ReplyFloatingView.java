/*
 * A banner that shows the reply-to string and a name, with a close button; reply mode means only
 * that the banner is visible. show fades it in and, when showTimeoutMs is positive, schedules a
 * fade-out. The deadline is kept in hideAtMs, so a view detached before the hide fires schedules
 * it again when reattached. hide posts the fade-out 10 ms later, and close taps go to the
 * IReplyFloatingEvent listener, which must be set before the button is tapped.
 */
package com.zalravo.globalinnischool.comment;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;

public class ReplyFloatingView extends RelativeLayout {

    // Marks that no hide is pending
    private static final long TIME_UNSET = -9223372036854775807L;

    TextView tvTitle;
    ImageButton btnClose;
    Context context;

    private boolean isAttachedToWindow;
    private long hideAtMs = TIME_UNSET;
    /**
     * The auto-hide delay in ms. A value of zero or less means show schedules no hide.
     */
    private int showTimeoutMs;


    IReplyFloatingEvent iReplyFloatingEvent;

    public interface IReplyFloatingEvent {
        public void onClose();
    }

    public void setReplyFloatingEvent(IReplyFloatingEvent iReplyFloatingEvent) {
        this.iReplyFloatingEvent = iReplyFloatingEvent;
    }



    public ReplyFloatingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReplyFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.reply_floating_view, this);

        tvTitle = (TextView)findViewById(R.id.tv_title);
        btnClose = (ImageButton)findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                iReplyFloatingEvent.onClose();
            }
        });

    }

    public void setName(String name){
        // The text is the reply_to string, a space, then the name.
        String _name = String.format("%s %s", context.getString(R.string.reply_to), name);
        tvTitle.setText(_name);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public boolean isReplyMode(){
        return (getVisibility() == VISIBLE);
    }

    public void show() {
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
        }
        hideAfterTimeout();
    }

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            // The guard keeps an already hidden view from playing the fade again. INVISIBLE,
            // unlike GONE, keeps the view's layout space.
            if(isVisible()){
                startAnimation(getOutAnimation());
                setVisibility(INVISIBLE);
                hideAtMs = TIME_UNSET;
            }
        }
    };

    public void hide(){
        // Posting runs the hide on the UI thread 10 ms later, and lets removeCallbacks cancel it
        // on detach.
        postDelayed(hideAction, 10);
    }

    private void hideAfterTimeout() {
        if (showTimeoutMs > 0) {
            // For example, an uptime of 5000 and a timeout of 3000 give hideAtMs 8000. When the
            // view is detached, only the deadline is recorded.
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = TIME_UNSET;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;

        if (hideAtMs != TIME_UNSET) {
            // With hideAtMs 8000, reattaching at 9000 gives -1000 and hides now, while reattaching
            // at 6000 posts the hide 2000 ms later.
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // The pending hide is dropped while detached, but hideAtMs stays so onAttachedToWindow can
        // schedule it again.
        removeCallbacks(hideAction);
    }

    private Animation getInAnimation() {
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(400);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        return inAnimation;
    }

    private Animation getOutAnimation() {
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(400);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        return outAnimation;
    }

}
