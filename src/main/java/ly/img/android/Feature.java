package ly.img.android;

/**
 * Editor features that a licence can cover; tool panels and settings ask the product for them.
 */
public enum Feature {
  TRANSFORM,
  FILTER,
  ADJUSTMENTS,
  FOCUS,
  STICKER,
  TEXT,
  TEXT_DESIGN,
  OVERLAY,
  FRAME,
  BRUSH,
  TRIM,
  COMPOSITION,
  AUDIO
}
