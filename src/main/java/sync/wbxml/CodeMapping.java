/*
 * Pairs one int token with the single byte code that stands for it in a code page table.
 */
package sync.wbxml;

public class CodeMapping {
    public int token;
    public byte code;

    public CodeMapping(int token, byte code) {
        this.token = token;
        this.code = code;
    }
}
