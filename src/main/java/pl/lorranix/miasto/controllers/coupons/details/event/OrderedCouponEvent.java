/*
 * Empty marker event posted when the used dialog's order button is pressed.
 */
package pl.lorranix.miasto.controllers.coupons.details.event;

public class OrderedCouponEvent {
}
