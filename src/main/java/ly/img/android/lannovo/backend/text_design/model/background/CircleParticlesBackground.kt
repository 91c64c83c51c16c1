package ly.img.android.lannovo.backend.text_design.model.background

import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * Text Design Background that draws circle particles around the text.
 */
class CircleParticlesBackground : ObviLixParticlesBackground(
    listOf(
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_01),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_02),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_03),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_04),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_05),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_06),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_07),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_08),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_09),
        ImageSource.create(R.drawable.brivatix_text_design_particle_circle_10)
    ),
    0.06f
)
