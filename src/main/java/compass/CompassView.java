package compass;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

/**
 * The Qibla dial. While attached it turns, one short animation after another, so that its needle
 * points at the Qibla bearing measured against the azimuth of the CompassActivity it lives in.
 */
public class CompassView extends ImageView {
    public static PrayerSettings prayerSettings;
    final Context context;
    private float qiblaBearing;
    private float rotation;
    private boolean attached;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setQiblaBearing(float bearing) {
        qiblaBearing = bearing;
    }

    /**
     * The angle the needle is turned to now, in degrees clockwise.
     */
    public float getNeedleRotation() {
        return rotation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // This starts the chain of turns; each turn's end calls back to start the next one.
        turn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first, so any end callback from clearAnimation starts no new turn.
        attached = false;
        clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Called by CompassAnimationListener when a turn ends: the next turn starts from there.
     */
    void onAnimationFinished() {
        if (attached) {
            turn();
        }
    }

    private void turn() {
        float target = qiblaBearing - azimuth();
        // The shortest way round, so the needle never spins the long way past 180 degrees.
        float delta = ((target - rotation) % 360 + 540) % 360 - 180;
        RotateAnimation animation = new RotateAnimation(rotation, rotation + delta,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Each turn waits a moment before it starts, so turns follow the frames rather than each
        // other at once.
        animation.setStartOffset(20);
        // fillAfter holds the dial at the end angle between turns.
        animation.setFillAfter(true);
        animation.setAnimationListener(new CompassAnimationListener(this));
        // The angle is kept within (-360, 360). The next turn starts from this angle, at most a
        // full circle from the held one, which looks the same.
        rotation = (rotation + delta) % 360;
        startAnimation(animation);
    }

    private float azimuth() {
        Context c = context;
        // This walks wrapped contexts down to the CompassActivity. Outside one, the azimuth is 0,
        // and the needle shows the bearing from north.
        while (c instanceof ContextWrapper && !(c instanceof CompassActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof CompassActivity ? ((CompassActivity) c).getAzimuth() : 0;
    }
}
