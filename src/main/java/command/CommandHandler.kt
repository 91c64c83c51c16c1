package command

import android.content.Context
import app.terminal.TerminalCommand

/**
 * 指令處理器 (Command Handler)
 * 負責分發特定類型的指令至對應的實作邏輯
 *
 * @param T 該處理器能接受的指令類型
 */
abstract class CommandHandler<T : TerminalCommand> {

    /**
     * 執行指令 (Executes the command)
     *
     * @param context 應用程式環境上下文
     * @param command 待執行的通用指令實例 (批准型別轉換)
     * @return 執行結果：若物件成功轉換並由子類別完整處理，則回傳 Boolean 結果；若類別不匹配或發生轉換錯誤，回傳 false
     */
    fun execute(context: Context, command: TerminalCommand): Boolean {
        // Because T is erased, this cast does not check the type; a mismatched command fails with
        // ClassCastException once handle uses it, and that is caught here too and reported as
        // false.
        return try {
            @Suppress("UNCHECKED_CAST")
            val typedCommand = command as T
            handle(context, typedCommand)
        } catch (e: ClassCastException) {
            false
        }
    }

    /**
     * 實作具體的指令執行邏輯
     */
    protected abstract fun handle(context: Context, command: T): Boolean
}
