/*
 * Gives every PrintController callback an empty body, so the loaders in this package override only
 * the events they react to, such as updateShareLink or applyQuery, and ignore the rest.
 */
package thumbnail;

import app.cloud.Customer;
import app.cloud.MediaProviderInfo;
import app.cloud.PrintController;
import app.cloud.ShareData;

public abstract class NoOpListener implements PrintController {

    @Override
    public void onConnected() {
    }

    @Override
    public void setView(Customer customer) {
    }

    @Override
    public void updateShareLink(String name, String path) {
    }

    @Override
    public void selectItem(MediaProviderInfo mediaProviderInfo) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void applyQuery(ShareData transferInfo) {
    }

    @Override
    public void removeItem(String itemPath) {
    }
}
