/*
 * Lets a switch over a saver's process result branch on int cases that are looked up by ordinal.
 */
package ly.img.android.lannovo.backend.operator.rox.saver;

public final class ProcessResultSwitchMap {
  /**
   * INIT_PHASE maps to 1, DONE to 2 and PROCESSING to 3; the array is as long as the enum, so a
   * result without an entry reads 0.
   */
  public static final int[] $SwitchMap$ly$img$android$lannovo$backend$operator$rox$saver$AbstractRoxSaver$ProcessResult = new int[AbstractRoxSaver.ProcessResult.values().length];

  static {
    $SwitchMap$ly$img$android$lannovo$backend$operator$rox$saver$AbstractRoxSaver$ProcessResult[AbstractRoxSaver.ProcessResult.INIT_PHASE.ordinal()] = 1;
    $SwitchMap$ly$img$android$lannovo$backend$operator$rox$saver$AbstractRoxSaver$ProcessResult[AbstractRoxSaver.ProcessResult.DONE.ordinal()] = 2;
    $SwitchMap$ly$img$android$lannovo$backend$operator$rox$saver$AbstractRoxSaver$ProcessResult[AbstractRoxSaver.ProcessResult.PROCESSING.ordinal()] = 3;
  }
}
