/*
 * Base for GlRecycler-backed preview operations that track two volatile flags, both raised by
 * flagAsDirty; toString reports the runtime class name.
 */
package ly.img.android.lannovo.backend.operator.preview;

import ly.img.android.opengl.canvas.GlRecycler;

public abstract class GlOperation
        extends GlRecycler {
        private volatile boolean a = true;
        private volatile boolean b = true;

        protected GlOperation() {}

        public void flagAsDirty() {
                // b takes on a's earlier value before a is set true.
                b |= a;
                a = true;
        }

        @Override
        public void onRelease() {}

        @Override
        public String toString() {
                return "GlOperation{" + "id=" + getClass().getName() + '}';
        }
}
