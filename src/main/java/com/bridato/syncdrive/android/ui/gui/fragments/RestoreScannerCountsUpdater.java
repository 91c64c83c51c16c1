/*
 * Fills the restore scanner view with six "found" lines: photos, videos, music, documents,
 * messages and calls. Each line is built with getQuantityString using quantity 0 and a format
 * argument of 0. RestoreScannerFragment posts this runnable to the UI thread right after inflating
 * its layout. run reads that fragment's scannerView field, so onCreateView must assign the field
 * before posting.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.res.Resources;

import com.minonia.syncdrive.btcloud.R;

class RestoreScannerCountsUpdater
    implements Runnable
{

    RestoreScannerCountsUpdater(RestoreScannerFragment restorescannerfragment)
    {
        fragment = restorescannerfragment;
    }

    public void run()
    {
        // Without an attached activity there are no Resources to format with, so the whole update
        // is skipped.
        if (fragment.getActivity() != null)
        {
            Resources resources = fragment.getActivity().getResources();
            fragment.scannerView.setPhotoDetails(resources.getQuantityString(R.plurals.restore_scanner_found_photos, 0, new Object[] {
                Integer.valueOf(0)
            }));
            fragment.scannerView.setVideoDetails(resources.getQuantityString(R.plurals.restore_scanner_found_videos, 0, new Object[] {
                Integer.valueOf(0)
            }));
            fragment.scannerView.setMusicDetails(resources.getQuantityString(R.plurals.restore_scanner_found_music, 0, new Object[] {
                Integer.valueOf(0)
            }));
            fragment.scannerView.setDocumentsDetails(resources.getQuantityString(R.plurals.restore_scanner_found_documents, 0, new Object[] {
                Integer.valueOf(0)
            }));
            // The messages text is kept in a local so the same string can be shown in the view and
            // also written to the debug log.
            String s = resources.getQuantityString(R.plurals.restore_scanner_found_messages, 0, new Object[] {
                Integer.valueOf(0)
            });
            fragment.scannerView.setMessagesDetails(s);
            ((SyncBaseFragment) (fragment)).mLog.d("RestoreScannerFragment", "smsCount+mmsCount: %d; messagesCountText: %s", new Object[] {
                Integer.valueOf(0), s
            });
            fragment.scannerView.setCallsDetails(resources.getQuantityString(R.plurals.restore_scanner_found_calls, 0, new Object[] {
                Integer.valueOf(0)
            }));
        }
    }

    final RestoreScannerFragment fragment;
}
