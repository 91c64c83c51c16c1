package ly.img.android.lannovo.backend.text_design.model.background

import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.decoder.ImageSource

/**
 * Text Design Background that draws brush particles around the text.
 */
class BrushParticlesBackground : ObviLixParticlesBackground(
    listOf(
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_01),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_02),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_03),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_04),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_05),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_06),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_07),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_08),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_09),
        ImageSource.create(R.drawable.brivatix_text_design_particle_brush_10)
    ),
    0.06f
)
