/*
 * Resolves three guide-line colors from the app resources with the app context's theme, once, on
 * first use of the object; the guide renderer uses them for its paints.
 */
package editor.guides

import com.minonia.syncdrive.btcloud.R
import ly.img.android.LANNOVO

internal object GuideColors {
    val guideColor = LANNOVO.getAppResource().getColor(R.color.brivatix_guide_line_primary, LANNOVO.getAppContext().theme)
    val snapColor = LANNOVO.getAppResource().getColor(R.color.brivatix_guide_line_secondary, LANNOVO.getAppContext().theme)
    val rotationColor = LANNOVO.getAppResource().getColor(R.color.brivatix_guide_line_rotation, LANNOVO.getAppContext().theme)

}
