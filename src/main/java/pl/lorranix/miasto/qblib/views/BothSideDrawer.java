/*
 * Extends DrawerLayout so that only one of two drawers can be moved at a time, and the content
 * view slides along with the open drawer. The layout listens to its own drawer events: while one
 * drawer slides, the opposite gravity is locked closed. That lock is lifted when the drawer
 * closes, or when an idle state shows it fully off-screen. Drawers are told apart by their view
 * tags "0" and "1". The content and drawer views must be registered for the translation and idle
 * checks to run, and the leftLocked and rightLocked flags keep a side locked closed through all of
 * this.
 */
package pl.lorranix.miasto.qblib.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class BothSideDrawer extends DrawerLayout implements DrawerLayout.DrawerListener {

    private View leftDrawer;
    private View rightDrawer;

    private View content;
    private boolean leftLocked;
    private boolean rightLocked;


    public BothSideDrawer(Context context) {
        super(context);
        init();
    }

    public BothSideDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BothSideDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addDrawerListener(this);
    }

    public void registerContent(View content) {
        this.content = content;
    }

    public void registerLeftDrawer(View leftDrawer) {
        this.leftDrawer = leftDrawer;
    }

    public void registerRightDrawer(View rightDrawer) {
        this.rightDrawer = rightDrawer;
    }

    //DrawerLayout.DrawerListener methods
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

        // The lock flags take effect here, on the next slide, and not in their setters.
        if (rightLocked) {
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }

        if (leftLocked) {
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }

        if (content != null) {
            // Content width cancels out, so the shift is slideOffset times the drawer width: a 300
            // px drawer half open moves content 150 px, negated for tag "1". The int cast
            // truncates to whole pixels.
            float moveFactor = (float) drawerView.getWidth() / content.getWidth();

            if (drawerView.getTag() != null && drawerView.getTag().toString().equalsIgnoreCase("0")) {
                if (getDrawerLockMode(Gravity.END) != LOCK_MODE_LOCKED_CLOSED) {
                    setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                }
            } else if (drawerView.getTag() != null && drawerView.getTag().toString().equalsIgnoreCase("1")) {
                if (getDrawerLockMode(Gravity.START) != LOCK_MODE_LOCKED_CLOSED) {
                    setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                }

                moveFactor *= -1;
            }

            content.setTranslationX((int) (slideOffset * moveFactor * content.getWidth()));
        }

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // A closed drawer tagged "1" undoes the START lock it set while sliding, unless the left
        // side is meant to stay locked.
        if (!leftLocked && drawerView.getTag() != null && drawerView.getTag().toString().equalsIgnoreCase("1")) {
            setDrawerLockMode(LOCK_MODE_UNLOCKED, Gravity.START);
        }

        if (!rightLocked && drawerView.getTag() != null && drawerView.getTag().toString().equalsIgnoreCase("0")) {
            setDrawerLockMode(LOCK_MODE_UNLOCKED, Gravity.END);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == STATE_IDLE && !leftLocked && rightDrawer != null && content != null) {
            // A right drawer whose left edge sits at the content's measured width is fully
            // off-screen, so the start side can be unlocked again.
            if (rightDrawer.getLeft() == content.getMeasuredWidth()) {
                if (getDrawerLockMode(Gravity.START) == LOCK_MODE_LOCKED_CLOSED) {
                    setDrawerLockMode(LOCK_MODE_UNLOCKED, Gravity.START);
                }
            }
        }

        if (newState == STATE_IDLE && !rightLocked && leftDrawer != null && content != null) {
            // A left drawer whose right edge is 0 is fully hidden, so the end side may be
            // unlocked.
            if (leftDrawer.getRight() == 0) {
                if (getDrawerLockMode(Gravity.END) == LOCK_MODE_LOCKED_CLOSED) {
                    setDrawerLockMode(LOCK_MODE_UNLOCKED, Gravity.END);
                }
            }
        }
    }

    public void setLeftLocked(boolean leftLocked) {
        this.leftLocked = leftLocked;
    }

    public void setRightLocked(boolean rightLocked) {
        this.rightLocked = rightLocked;
    }

    public boolean isLeftLocked() {
        return leftLocked;
    }

    public boolean isRightLocked() {
        return rightLocked;
    }
}
