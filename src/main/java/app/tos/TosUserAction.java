/*
 * Mutable holder for the label of a ToS header action; action stays null until it is set.
 */
package app.tos;

class TosUserAction {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
