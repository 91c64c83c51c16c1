package ly.img.android.lannovo.backend.text_design.model.background

import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * Text Design Background that draws triangle particles around the text.
 */
class TriangleParticlesBackground : ObviLixParticlesBackground(
    listOf(
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_01),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_02),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_03),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_04),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_05),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_06),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_07),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_08),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_09),
        ImageSource.create(R.drawable.brivatix_text_design_particle_triangle_10)
    )
)
