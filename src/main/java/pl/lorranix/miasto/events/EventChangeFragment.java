/*
 * Describes a requested screen change: the target Conductor Controller, its tag and its back-stack
 * flags. It also carries optional animation resources, shared-element transition data, a toolbar
 * restore flag and background settings. It is handed to FragmentChangeListener.replaceFragment,
 * which reads these values. Constructors fix the controller, tag and stack flags; the other
 * options are set afterwards, mostly through setters that return the same instance so calls can be
 * chained.
 */
package pl.lorranix.miasto.events;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

import java.util.List;

import pl.lorranix.miasto.R;

public class EventChangeFragment {

    /**
     * Starts true, and each animation setter sets it true again; no method in this class turns it
     * off.
     */
    private boolean withAnimation = true;
    /**
     * False until setBackground is called; setApla alone does not raise it.
     */
    private boolean changeBackground;

    private View sharedElement;
    private boolean sharedTransition = false;

    private List<String> names;
    /**
     * Default slide resources, used when no animation setter is called; the Rev pair is a second
     * pair of resources that can be set separately.
     */
    private int animationIn = R.anim.slide_in_right;
    private int animationOut = R.anim.slide_out_left;
    private int animationInRev = R.anim.slide_in_left;
    private int animationOutRev = R.anim.slide_out_right;
    private boolean restoreToolbar = true;

    private String tag;
    private boolean addToBackStack = true;
    private boolean clearStack = false;
    private boolean toDashboard;
    private boolean preventCopy = false;

    private String sharedElementTag;

    public String getSharedElementTag() {
        return sharedElementTag;
    }

    public EventChangeFragment setSharedElementTag(String sharedElementTag) {
        this.sharedElementTag = sharedElementTag;
        return this;
    }

    private String background;
    private int apla;

    public List<String> getNames() {
        return names;
    }

    /**
     * Unlike most setters here, setNames, setSharedTransition, setAddToBackStack and setClearStack
     * return void, so they cannot sit in a setter chain.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    public boolean isChangeBackground() {
        return changeBackground;
    }

    public String getBackground() {
        return background;
    }

    /**
     * Stores the background and raises changeBackground, so receivers can tell an explicit
     * background request from an unset one, even when the string passed is null.
     */
    public EventChangeFragment setBackground(String background) {
        this.background = background;
        changeBackground = true;

        return this;
    }

    public int getApla() {
        return apla;
    }

    public EventChangeFragment setApla(int apla) {
        this.apla = apla;
        return this;
    }

    public boolean isSharedTransition() {
        return sharedTransition;
    }

    public void setSharedTransition(boolean sharedTransition) {
        this.sharedTransition = sharedTransition;
    }

    public boolean isWithAnimation() {
        return withAnimation;
    }

    public int getAnimationIn() {
        return animationIn;
    }

    public EventChangeFragment setAnimationIn(int animationIn) {
        this.animationIn = animationIn;
        withAnimation = true;

        return this;
    }

    public int getAnimationOut() {
        return animationOut;
    }

    public EventChangeFragment setAnimationOut(int animationOut) {
        this.animationOut = animationOut;
        withAnimation = true;

        return this;
    }

    public int getAnimationInRev() {
        return animationInRev;
    }

    public EventChangeFragment setAnimationInRev(int animationInRev) {
        this.animationInRev = animationInRev;
        withAnimation = true;

        return this;
    }

    public int getAnimationOutRev() {
        return animationOutRev;
    }

    public EventChangeFragment setAnimationOutRev(int animationOutRev) {
        this.animationOutRev = animationOutRev;
        withAnimation = true;

        return this;
    }

    public boolean isRestoreToolbar() {
        return restoreToolbar;
    }

    public EventChangeFragment setRestoreToolbar(boolean restoreToolbar) {
        this.restoreToolbar = restoreToolbar;
        return this;
    }

    public boolean isPreventCopy() {
        return preventCopy;
    }

    public View getSharedElement() {
        return sharedElement;
    }

    public EventChangeFragment setSharedElement(View sharedElement) {
        this.sharedElement = sharedElement;
        return this;
    }

    private Controller controller;

    /**
     * Minimal form: clearStack stays false, there is no shared transition and preventCopy is
     * false.
     */
    public EventChangeFragment(Controller controller, String tag, boolean addToBackStack) {
        this.tag = tag;
        this.controller = controller;
        this.addToBackStack = addToBackStack;
    }

    public EventChangeFragment(Controller controller, String tag, boolean addToBackStack, boolean clearStack) {
        this.tag = tag;
        this.controller = controller;
        this.addToBackStack = addToBackStack;
        this.clearStack = clearStack;
    }

    /**
     * Only this constructor sets sharedTransition and names together; the list is stored as given,
     * without a null check.
     */
    public EventChangeFragment(Controller controller, String tag, boolean addToBackStack, boolean clearStack, boolean sharedTransition, List<String> names) {
        this.tag = tag;
        this.controller = controller;
        this.addToBackStack = addToBackStack;
        this.clearStack = clearStack;
        this.sharedTransition = sharedTransition;
        this.names = names;
    }

    /**
     * Delegates to the four-argument constructor for the controller, tag and stack flags, then
     * adds preventCopy, which has no setter and is otherwise false.
     */
    public EventChangeFragment(Controller controller, String tag, boolean addToBackStack, boolean clearStack, boolean preventCopy) {
        this(controller, tag, addToBackStack, clearStack);
        this.preventCopy = preventCopy;
    }

    public Controller getController() {
        return controller;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public void setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
    }

    public boolean isClearStack() {
        return clearStack;
    }

    public void setClearStack(boolean clearStack) {
        this.clearStack = clearStack;
    }
}
