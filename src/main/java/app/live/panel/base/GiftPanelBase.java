/*
 * Declares an empty public class with no fields or methods.
 */
package app.live.panel.base;

public class GiftPanelBase {

}
