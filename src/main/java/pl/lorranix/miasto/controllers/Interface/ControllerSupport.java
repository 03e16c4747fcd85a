/*
 * Exposes a support FragmentManager from whatever object implements this contract.
 */
package pl.lorranix.miasto.controllers.Interface;

import android.support.v4.app.FragmentManager;

public interface ControllerSupport {

    FragmentManager getSupportFragmentManagerAround();

}
