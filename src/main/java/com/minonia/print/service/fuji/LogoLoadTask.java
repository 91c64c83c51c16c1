/*
 * Chooses a logo source by token: a fixed local token uses a bundled drawable drawn with a color
 * filter, and a token equal to the saved logo URL tries the file cache before the network. Any
 * other token is loaded from its URL. The results go into the service's logoBitmap and
 * logoUseColorFilter fields. On success the bitmap is cached to file and the token saved as the
 * logo URL before the broadcast that CloudImagePickerActivity listens for.
 */
package com.minonia.print.service.fuji;

import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minonia.syncdrive.btcloud.R;

/**
 * Loads the picker logo for the given token and broadcasts it once a bitmap is available.
 */
class LogoLoadTask implements Runnable {
    final FujiPhotoService service;
    final String token;

    LogoLoadTask(FujiPhotoService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void run() {
        // Reset first, so only the bundled-drawable branch leaves the color-filter flag set.
        service.logoUseColorFilter = false;
        if (token.equals("VERIZONLOCALIMAGE")) {
            service.logoBitmap = BitmapFactory.decodeResource(service.context.getResources(), R.drawable.image_picker_stack);
            service.logoUseColorFilter = true;
        } else if (FujiPhotoService.getSavedLogoUrl(service).equals(token)) {
            service.logoBitmap = FujiPhotoService.loadLogoFromFile(service);
            if (service.logoBitmap == null)
                service.logoBitmap = FujiPhotoService.loadLogoFromUrl(service, token);
        } else {
            service.logoBitmap = FujiPhotoService.loadLogoFromUrl(service, token);
        }
        // customLogoSet is cleared whether or not a bitmap was found.
        service.customLogoSet = false;
        if (service.logoBitmap != null) {
            // The bundled drawable is cached and its token saved as well, since every non-null
            // bitmap takes this path.
            FujiPhotoService.saveLogoToFile(service, service.logoBitmap);
            FujiPhotoService.saveLogoUrl(service, token);
            Intent intent = new Intent("ACTION_ADD_MORE_PHOTOS_CUSTOM_IMAGE_LOADED");
            intent.putExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP", service.logoBitmap);
            intent.putExtra("EXTRA_IMAGE_PICKER_LOGO_USE_COLORFILTER", service.logoUseColorFilter);
            LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
        }
    }
}
