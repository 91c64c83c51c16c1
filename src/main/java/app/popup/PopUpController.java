/*
 * Declares two no-argument callbacks, backUpPopWindow and dismissPopUp, for implementers to
 * supply.
 */
package app.popup;

public interface PopUpController {
    void backUpPopWindow();
    void dismissPopUp();
}
