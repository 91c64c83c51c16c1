/*
 * Translates between a token and its one-byte code within a numbered code page, using one static
 * CodeMapping table per page. Both lookups first fetch the page's table through getPageTable, then
 * scan it from the start and return 0 when the page has no table or nothing matches. Every table
 * lists its codes in ascending order from 0x05, so 0x00–0x04, the WBXML global tokens, never
 * appear as codes. Results depend only on the page and the value looked up, since all state is
 * shared static arrays.
 */
package sync.wbxml;

import app.model.config.IntPair;

/**
 * Holds only static members; the lookups live in the nested TokenTables class.
 */
public final class SyncMlCodes {
    /**
     * An IntPair, the type WbXmlParser takes as publicIdMapping; the parser compares its width
     * with a numeric public id and, on a match, starts decoding on page height.
     */
    public static IntPair syncMlCodeBook = new IntPair(0x1201, 0, 1);
    /**
     * Same shape as syncMlCodeBook with other arguments; both fields are static and not final, so
     * reassigning one changes what every later reader sees.
     */
    public static IntPair devInfCodeBook = new IntPair(0x1203, 2, 1);

    // Token tables per code page, mapping codes to tokens and back
    public static class TokenTables {
        /**
         * Returns the token that the given page pairs with this code, or 0 when the page has no
         * table (5, 13, or any value outside 0–16) or no entry matches; no table holds token 0, so
         * 0 is an unambiguous miss. The code must already be reduced to its six tag bits, as
         * WbXmlParser does with code & 0x3F, because every table code lies in 0x05–0x3F. Example:
         * getTokenForCode(0, 0x0C) stops at the entry (0x09, 0x0C) and returns 0x09.
         */
        public static int getTokenForCode(int page, int code) {
            // A null table means the page is unknown; the loop is then skipped and the result
            // stays 0.
            CodeMapping[] tokens = getPageTable(page);
            int result = 0;
            if (tokens != null) {
                for (int i = 0; i < tokens.length; i++) {
                    // The byte code widens with sign extension before the compare, which equals
                    // the int argument exactly because every table code is below 0x80.
                    if (tokens[i].code == code) {
                        result = tokens[i].token;
                        // Codes are unique within each table, so stopping at the first match
                        // cannot hide a different answer.
                        break;
                    }
                }
            }

            return result;
        }

        // Code page 0 tokens
        private static CodeMapping[] tokensPage0 = {
                new CodeMapping(0x01, (byte) 0x05),
                new CodeMapping(0x02, (byte) 0x06),
                new CodeMapping(0x03, (byte) 0x07),
                new CodeMapping(0x04, (byte) 0x08),
                new CodeMapping(0x06, (byte) 0x09),
                new CodeMapping(0x07, (byte) 0x0A),
                new CodeMapping(0x08, (byte) 0x0B),
                new CodeMapping(0x09, (byte) 0x0C),
                new CodeMapping(0x0A, (byte) 0x0D),
                new CodeMapping(0x0B, (byte) 0x0E),
                new CodeMapping(0x0C, (byte) 0x0F),
                new CodeMapping(0x0D, (byte) 0x10),
                new CodeMapping(0x0E, (byte) 0x11),
                new CodeMapping(0x0F, (byte) 0x12),
                new CodeMapping(0x10, (byte) 0x13),
                new CodeMapping(0x11, (byte) 0x14),
                new CodeMapping(0x12, (byte) 0x15),
                new CodeMapping(0x13, (byte) 0x16),
                new CodeMapping(0x14, (byte) 0x17),
                new CodeMapping(0x15, (byte) 0x18),
                new CodeMapping(0x16, (byte) 0x19),
                new CodeMapping(0x17, (byte) 0x1A),
                new CodeMapping(0x18, (byte) 0x1B),
                new CodeMapping(0x19, (byte) 0x1C),
                new CodeMapping(0x1A, (byte) 0x1D),
                new CodeMapping(0x1B, (byte) 0x1E),
                new CodeMapping(0x1C, (byte) 0x1F),
                new CodeMapping(0x1D, (byte) 0x20),
                new CodeMapping(0x1E, (byte) 0x21),
                new CodeMapping(0x1F, (byte) 0x22),
                new CodeMapping(0x20, (byte) 0x23),
                new CodeMapping(0x21, (byte) 0x24),
                new CodeMapping(0x23, (byte) 0x25),
                new CodeMapping(0x24, (byte) 0x26),
                new CodeMapping(0x25, (byte) 0x27),
                new CodeMapping(0x26, (byte) 0x28),
                new CodeMapping(0x27, (byte) 0x29),
                new CodeMapping(0x28, (byte) 0x2A),
                new CodeMapping(0x29, (byte) 0x2B),
                new CodeMapping(0x2A, (byte) 0x2C),
                new CodeMapping(0x2B, (byte) 0x2D),
                new CodeMapping(0x2D, (byte) 0x2E),
                new CodeMapping(0x2E, (byte) 0x2F),
                new CodeMapping(0x2F, (byte) 0x31),
                new CodeMapping(0x30, (byte) 0x32),
                new CodeMapping(0x64, (byte) 0x33),
                new CodeMapping(0x65, (byte) 0x34),
                new CodeMapping(0x7B, (byte) 0x35),
                new CodeMapping(0x6A, (byte) 0x36),
                new CodeMapping(0x6B, (byte) 0x37),
                new CodeMapping(0x7A, (byte) 0x38),
                new CodeMapping(0x77, (byte) 0x39),
                new CodeMapping(0x78, (byte) 0x3A),
                new CodeMapping(0x79, (byte) 0x3B),
        };

        // Code page 1 tokens
        private static CodeMapping[] tokensPage1 = {
                new CodeMapping(0x31, (byte) 0x05),
                new CodeMapping(0x32, (byte) 0x06),
                new CodeMapping(0x33, (byte) 0x07),
                new CodeMapping(0x34, (byte) 0x08),
                new CodeMapping(0x35, (byte) 0x09),
                new CodeMapping(0x36, (byte) 0x0A),
                new CodeMapping(0x37, (byte) 0x0B),
                new CodeMapping(0x38, (byte) 0x0C),
                new CodeMapping(0x39, (byte) 0x0D),
                new CodeMapping(0x3A, (byte) 0x0E),
                new CodeMapping(0x3B, (byte) 0x0F),
                new CodeMapping(0x3C, (byte) 0x10),
                new CodeMapping(0x3D, (byte) 0x11),
                new CodeMapping(0x3E, (byte) 0x12),
                new CodeMapping(0x3F, (byte) 0x13),
                new CodeMapping(0x40, (byte) 0x14),
                new CodeMapping(0x66, (byte) 0x15),
                new CodeMapping(0x6C, (byte) 0x16),
        };

        // Code page 2 tokens
        private static CodeMapping[] tokensPage2 = {
                new CodeMapping(0x41, (byte) 0x05),
                new CodeMapping(0x42, (byte) 0x06),
                new CodeMapping(0x43, (byte) 0x07),
                new CodeMapping(0x44, (byte) 0x08),
                new CodeMapping(0x45, (byte) 0x09),
                new CodeMapping(0x46, (byte) 0x0A),
                new CodeMapping(0x47, (byte) 0x0B),
                new CodeMapping(0x48, (byte) 0x0C),
                new CodeMapping(0x49, (byte) 0x0D),
                new CodeMapping(0x4A, (byte) 0x0E),
                new CodeMapping(0x4B, (byte) 0x0F),
                new CodeMapping(0x4C, (byte) 0x10),
                new CodeMapping(0x4D, (byte) 0x11),
                new CodeMapping(0x4E, (byte) 0x12),
                new CodeMapping(0x4F, (byte) 0x13),
                new CodeMapping(0x50, (byte) 0x14),
                new CodeMapping(0x51, (byte) 0x15),
                new CodeMapping(0x52, (byte) 0x16),
                new CodeMapping(0x53, (byte) 0x17),
                new CodeMapping(0x54, (byte) 0x18),
                new CodeMapping(0x55, (byte) 0x19),
                new CodeMapping(0x56, (byte) 0x1A),
                new CodeMapping(0x57, (byte) 0x1B),
                new CodeMapping(0x58, (byte) 0x1C),
                new CodeMapping(0x59, (byte) 0x1D),
                new CodeMapping(0x5A, (byte) 0x1E),
                new CodeMapping(0x5B, (byte) 0x1F),
                new CodeMapping(0x5C, (byte) 0x20),
                new CodeMapping(0x5D, (byte) 0x21),
                new CodeMapping(0x5E, (byte) 0x22),
                new CodeMapping(0x5F, (byte) 0x23),
                new CodeMapping(0x60, (byte) 0x24),
                new CodeMapping(0x61, (byte) 0x25),
                new CodeMapping(0x62, (byte) 0x26),
                new CodeMapping(0x63, (byte) 0x27),
                new CodeMapping(0x67, (byte) 0x28),
                new CodeMapping(0x68, (byte) 0x29),
                new CodeMapping(0x69, (byte) 0x2A),
                new CodeMapping(0x6D, (byte) 0x2B),
                new CodeMapping(0x6E, (byte) 0x2C),
                new CodeMapping(0x6F, (byte) 0x2D),
                new CodeMapping(0x71, (byte) 0x2E),
                new CodeMapping(0x72, (byte) 0x30),
                new CodeMapping(0x73, (byte) 0x31),
                new CodeMapping(0x74, (byte) 0x32),
                new CodeMapping(0x75, (byte) 0x33),
                new CodeMapping(0x76, (byte) 0x34),
                new CodeMapping(0x108, (byte) 0x3E),
                new CodeMapping(0xF1, (byte) 0x3F),
        };

        // Code page 3 tokens
        private static CodeMapping[] tokensPage3 = {
                new CodeMapping(0x7C, (byte) 0x05),
                new CodeMapping(0x7D, (byte) 0x06),
                new CodeMapping(0x7E, (byte) 0x07),
                new CodeMapping(0x7F, (byte) 0x08),
                new CodeMapping(0x80, (byte) 0x09),
                new CodeMapping(0x81, (byte) 0x0A),
                new CodeMapping(0x83, (byte) 0x0C),
                new CodeMapping(0x84, (byte) 0x0D),
                new CodeMapping(0x85, (byte) 0x0E),
                new CodeMapping(0x86, (byte) 0x0F),
                new CodeMapping(0x87, (byte) 0x10),
                new CodeMapping(0x88, (byte) 0x11),
                new CodeMapping(0x89, (byte) 0x12),
                new CodeMapping(0x8A, (byte) 0x13),
                new CodeMapping(0x8B, (byte) 0x14),
                new CodeMapping(0x8C, (byte) 0x15),
                new CodeMapping(0x8D, (byte) 0x16),
                new CodeMapping(0x8E, (byte) 0x17),
                new CodeMapping(0x8F, (byte) 0x18),
                new CodeMapping(0x90, (byte) 0x19),
                new CodeMapping(0x91, (byte) 0x1C),
        };

        // Code page 4 tokens
        private static CodeMapping[] tokensPage4 = {
                new CodeMapping(0x96, (byte) 0x05),
                new CodeMapping(0x97, (byte) 0x06),
                new CodeMapping(0x98, (byte) 0x07),
                new CodeMapping(0x99, (byte) 0x08),
                new CodeMapping(0x9A, (byte) 0x09),
                new CodeMapping(0x9B, (byte) 0x0A),
                new CodeMapping(0x9C, (byte) 0x0B),
                new CodeMapping(0x9D, (byte) 0x0C),
                new CodeMapping(0x9E, (byte) 0x0D),
                new CodeMapping(0x9F, (byte) 0x0E),
                new CodeMapping(0xA0, (byte) 0x0F),
                new CodeMapping(0xA1, (byte) 0x10),
                new CodeMapping(0xA2, (byte) 0x13),
                new CodeMapping(0xA3, (byte) 0x16),
                new CodeMapping(0xA4, (byte) 0x17),
                new CodeMapping(0xA5, (byte) 0x18),
                new CodeMapping(0xA6, (byte) 0x19),
        };

        // Code page 5 has no tokens.

        // Code page 6 tokens
        private static CodeMapping[] tokensPage6 = {
                new CodeMapping(0xD4, (byte) 0x05),
                new CodeMapping(0x96, (byte) 0x06),
                new CodeMapping(0xD5, (byte) 0x07),
                new CodeMapping(0xD6, (byte) 0x08),
                new CodeMapping(0xD7, (byte) 0x09),
                new CodeMapping(0xD8, (byte) 0x0A),
                new CodeMapping(0xD9, (byte) 0x0B),
                new CodeMapping(0xDA, (byte) 0x0C),
                new CodeMapping(0xDB, (byte) 0x0D),
                new CodeMapping(0xDC, (byte) 0x0E),
                new CodeMapping(0xDD, (byte) 0x0F),
                new CodeMapping(0xDE, (byte) 0x10),
                new CodeMapping(0xDF, (byte) 0x11),
                new CodeMapping(0xE0, (byte) 0x12),
        };

        // Code page 7 tokens
        private static CodeMapping[] tokensPage7 = {
                new CodeMapping(0xAE, (byte) 0x05),
                new CodeMapping(0xAF, (byte) 0x06),
                new CodeMapping(0xB0, (byte) 0x07),
                new CodeMapping(0xB1, (byte) 0x08),
                new CodeMapping(0xB2, (byte) 0x09),
                new CodeMapping(0xB3, (byte) 0x0A),
                new CodeMapping(0xB4, (byte) 0x0B),
                new CodeMapping(0xB5, (byte) 0x0C),
                new CodeMapping(0xB6, (byte) 0x0D),
                new CodeMapping(0xB7, (byte) 0x0E),
        };

        // Code page 8 tokens
        private static CodeMapping[] tokensPage8 = {
                new CodeMapping(0xBA, (byte) 0x05),
                new CodeMapping(0xBB, (byte) 0x06),
                new CodeMapping(0xBC, (byte) 0x07),
                new CodeMapping(0xBD, (byte) 0x08),
                new CodeMapping(0xBE, (byte) 0x09),
                new CodeMapping(0xBF, (byte) 0x0A),
                new CodeMapping(0xC0, (byte) 0x0B),
                new CodeMapping(0xC1, (byte) 0x0C),
                new CodeMapping(0xC2, (byte) 0x0D),
                new CodeMapping(0xC3, (byte) 0x0E),
                new CodeMapping(0xC4, (byte) 0x0F),
                new CodeMapping(0xC5, (byte) 0x10),
                new CodeMapping(0xC6, (byte) 0x11),
                new CodeMapping(0xC7, (byte) 0x12),
                new CodeMapping(0xC8, (byte) 0x13),
                new CodeMapping(0xC9, (byte) 0x14),
        };

        // Code page 9 tokens
        private static CodeMapping[] tokensPage9 = {
                new CodeMapping(0xCA, (byte) 0x05),
                new CodeMapping(0xCB, (byte) 0x06),
                new CodeMapping(0xCC, (byte) 0x07),
                new CodeMapping(0xCD, (byte) 0x08),
                new CodeMapping(0xCE, (byte) 0x09),
                new CodeMapping(0xCF, (byte) 0x0A),
                new CodeMapping(0xD0, (byte) 0x0B),
                new CodeMapping(0xD1, (byte) 0x0C),
                new CodeMapping(0xD2, (byte) 0x0D),
                new CodeMapping(0xD3, (byte) 0x0E),
                new CodeMapping(0xE5, (byte) 0x0F),
        };

        // Code page 10 tokens
        private static CodeMapping[] tokensPage10 = {
                new CodeMapping(0xCA, (byte) 0x05),
                new CodeMapping(0xCB, (byte) 0x06),
                new CodeMapping(0xCC, (byte) 0x07),
                new CodeMapping(0xCD, (byte) 0x08),
                new CodeMapping(0xCE, (byte) 0x09),
                new CodeMapping(0xCF, (byte) 0x0A),
                new CodeMapping(0xD0, (byte) 0x0B),
                new CodeMapping(0xD1, (byte) 0x0C),
                new CodeMapping(0xD2, (byte) 0x0D),
                new CodeMapping(0xD3, (byte) 0x0E),
        };

        // Code page 11 tokens
        private static CodeMapping[] tokensPage11 = {
                new CodeMapping(0xDE, (byte) 0x05),
                new CodeMapping(0xDF, (byte) 0x06),
                new CodeMapping(0xE0, (byte) 0x07),
                new CodeMapping(0xE1, (byte) 0x08),
                new CodeMapping(0xE2, (byte) 0x09),
                new CodeMapping(0xE3, (byte) 0x0A),
                new CodeMapping(0xE4, (byte) 0x0B),
        };

        // Code page 12 tokens
        private static CodeMapping[] tokensPage12 = {
                new CodeMapping(0xE6, (byte) 0x05),
                new CodeMapping(0xE7, (byte) 0x06),
                new CodeMapping(0xE8, (byte) 0x07),
                new CodeMapping(0xE9, (byte) 0x08),
                new CodeMapping(0xEA, (byte) 0x09),
                new CodeMapping(0xEB, (byte) 0x0A),
                new CodeMapping(0xEC, (byte) 0x0B),
                new CodeMapping(0xED, (byte) 0x0C),
        };

        // Code page 13 has no tokens.

        // Code page 14 tokens
        private static CodeMapping[] tokensPage14 = {
                new CodeMapping(0xEE, (byte) 0x05),
                new CodeMapping(0xEF, (byte) 0x06),
        };

        // Code page 15 tokens
        private static CodeMapping[] tokensPage15 = {
                new CodeMapping(0xFA, (byte) 0x05),
                new CodeMapping(0xFB, (byte) 0x06),
                new CodeMapping(0xFC, (byte) 0x07),
                new CodeMapping(0xFD, (byte) 0x08),
                new CodeMapping(0xFE, (byte) 0x09),
                new CodeMapping(0xFF, (byte) 0x0A),
                new CodeMapping(0x100, (byte) 0x0B),
        };

        // Code page 16 tokens
        private static CodeMapping[] tokensPage16 = {
                new CodeMapping(0x104, (byte) 0x05),
                new CodeMapping(0x106, (byte) 0x06),
                new CodeMapping(0x105, (byte) 0x07),
                new CodeMapping(0x107, (byte) 0x08),
        };

        /**
         * Maps a page number to its table by value: pages 0x00–0x10 except 5 and 13 have tables,
         * and any other value leaves tokens null. The returned array is the static field itself,
         * so writing into it or into its CodeMapping entries changes every later lookup. Tokens
         * are not sorted on pages 0, 2, 6 and 16 (page 16 maps 0x104, 0x106, 0x105, 0x107 to codes
         * 0x05–0x08), so a binary search by token would miss entries; only the codes are ordered.
         */
        public static CodeMapping[] getPageTable(int page) {
            CodeMapping[] tokens = null;

            switch (page) {
                case 0x00:
                    // Page 0 is the largest table; its codes run 0x05 to 0x3B with 0x30 absent, so
                    // getTokenForCode(0, 0x30) returns 0.
                    tokens = tokensPage0;
                    break;
                case 0x01:
                    // Page 1 tokens run 0x31–0x40 and then 0x66 and 0x6C, covering codes 0x05–0x16
                    // with no gaps.
                    tokens = tokensPage1;
                    break;
                case 0x02:
                    // Page 2 holds the highest code, 0x3F, and token 0x108, which is wider than a
                    // byte; token therefore has to stay an int while code fits in a byte.
                    tokens = tokensPage2;
                    break;
                case 0x03:
                    // Page 3 has no entries for codes 0x0B, 0x1A and 0x1B, so looking any of them
                    // up returns 0.
                    tokens = tokensPage3;
                    break;
                case 0x04:
                    // Token 0x96 appears on page 4 at code 0x05 and on page 6 at code 0x06, so
                    // getCodeForToken(4, 0x96) is 0x05 while getCodeForToken(6, 0x96) is 0x06; a
                    // token alone does not identify its page.
                    tokens = tokensPage4;
                    break;
                // No case exists for page 5, so it falls to the end with tokens still null.
                case 0x06:
                    tokens = tokensPage6;
                    break;
                case 0x07:
                    tokens = tokensPage7;
                    break;
                case 0x08:
                    // Page 8 tokens 0xBA–0xC9 map in step to codes 0x05–0x14, so code equals token
                    // minus 0xB5 on this page.
                    tokens = tokensPage8;
                    break;
                case 0x09:
                    // Pages 9 and 10 share the same ten token/code pairs for 0xCA–0xD3; page 9
                    // adds only token 0xE5 at code 0x0F.
                    tokens = tokensPage9;
                    break;
                case 0x0A:
                    tokens = tokensPage10;
                    break;
                case 0x0B:
                    // Tokens 0xDE, 0xDF and 0xE0 sit at codes 0x05–0x07 here but at 0x10–0x12 on
                    // page 6, another case where the page decides the code.
                    tokens = tokensPage11;
                    break;
                case 0x0C:
                    tokens = tokensPage12;
                    break;
                // Page 13 is skipped like page 5, so both give null tables and every lookup on
                // them yields 0.
                case 0x0E:
                    tokens = tokensPage14;
                    break;
                case 0x0F:
                    tokens = tokensPage15;
                    break;
                case 0x10:
                    // Page 16 is the last case; any higher page number returns null.
                    tokens = tokensPage16;
                    break;
            }

            return tokens;
        }

        /**
         * Reverse of getTokenForCode over the same tables: returns the code the given page pairs
         * with this token, widened to int, or 0 when the page has no table or the token is absent;
         * since every code starts at 0x05, 0 always signals a miss. Example: getCodeForToken(16,
         * 0x105) passes 0x104 and 0x106, matches the third entry and returns 0x07.
         */
        public static int getCodeForToken(int page, int token) {
            CodeMapping[] codes = getPageTable(page);
            int result = 0;
            if (codes != null) {
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].token == token) {
                        // Every table code is at most 0x3F, so the sign-extending widening never
                        // yields a negative result.
                        result = codes[i].code;
                        break;
                    }
                }
            }
            return result;
        }
    }


}
