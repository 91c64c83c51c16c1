package ly.img.android.lannovo.ui.activity;

import ly.img.android.BRIVATIXProduct;

public class PhotoEditorActivity extends EditorActivity {
    @Override
    protected final BRIVATIXProduct getProduct() {
        // Final, so subclasses of this activity cannot report a product other than LANNOVO.
        return BRIVATIXProduct.LANNOVO;
    }
}
