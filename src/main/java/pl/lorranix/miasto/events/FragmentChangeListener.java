/*
 * Callback that receives an EventChangeFragment describing which controller to show and how.
 */
package pl.lorranix.miasto.events;

public interface FragmentChangeListener {

    void replaceFragment(EventChangeFragment changeFragment);
}
