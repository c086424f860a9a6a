/*
 * Holds the two values from a two-line "key:value" string, with the keys dropped; toText writes
 * the values back one per line.
 */
package app.util;

/**
 * 键值对类
 */
public class KeyValueRecord {
    public String first;
    public String second;

    public KeyValueRecord(String localString) {

        // 格式: "key1:value1\nkey2:value2"，只保存两个值
        String[] lines = localString.split("\n");
        // Any other line count leaves both fields null.
        if (lines.length == 2) {
            String str1, str2;
            str1 = lines[0].split(":")[1];
            str2 = lines[1].split(":")[1];
            first = str1;
            second = str2;

        }
    }

    public String toText(){
        return first + "\n" + second + "\n";
    }
}
