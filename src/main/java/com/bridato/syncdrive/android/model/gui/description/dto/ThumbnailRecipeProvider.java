/*
 * Supplies the name of the recipe returned by the config manager's getFindJpegRecipe. It registers
 * itself as a config listener, so the recipe is fetched again each time onChanged reports a
 * configuration change.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.config4.ConfigManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.config.Recipe;

import format.Nameable;

public class ThumbnailRecipeProvider implements Nameable, ConfigManager.ConfigListener {

    private Recipe recipe;
    private final Logger logger;
    private final ConfigManager configManager;

    public ThumbnailRecipeProvider(Logger logger, ConfigManager configManager) {
        this.logger = logger;
        this.configManager = configManager;
        configManager.addListener(this);
        initThumbnailRecipe2();
    }

    protected void initThumbnailRecipe2() {
        recipe = configManager.getFindJpegRecipe();
        logger.v("b", "initThumbnailRecipe(), thumbnailRecipe: %s", recipe);
    }

    @Override
    public String getName() {
        // Returns null until the configuration yields a recipe.
        if(recipe != null) {
            return recipe.getName();
        } else {
            return null;
        }
    }

    @Override
    public void onChanged() {
        logger.d("b", "onConfigChanged");
        initThumbnailRecipe2();
    }
}
