/*
 * Lazily builds one shared instance of this DesSecurity subclass, whose IV and key come from the
 * two overridden getters. Its main method encrypts a sample string and decrypts the result back to
 * text.
 */
package com.belrevan.plat.common.util.security;

/**
 * DES加解密 类
 */
public class TestSecurity extends DesSecurity {

    private static TestSecurity ts;

    /**
     * @throws Exception
     */
    protected TestSecurity() throws Exception {
        super();
    }

    /**
     * @description:
     * @return 本类的单例
     */
    public static TestSecurity getInstance() {
        // If the constructor throws, the trace is printed and null is returned, and the next call
        // tries again.
        if (ts == null) {
            try {
                ts = new TestSecurity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ts;
    }

    @Override
    protected String getIv() {
        return "CHANGEME";
    }

    @Override
    protected String getkey() {
        return "YOUR_DES_KEY";
    }

    /**
     * main方法，测试方法
     */
    public static void main(String[] args) {
        String oldString = "王五test";

        // 加密，并输出加密后的字符串
        try {
            // encrypt takes the string's default-charset bytes and yields a String, which decrypt
            // accepts to give bytes back.
            String encString = TestSecurity.getInstance().encrypt(
                    oldString.getBytes());
            System.out.println("-------encString=" + encString);

            // 解密，并输出解密后的字符串
            String newString = new String(TestSecurity.getInstance().decrypt(
                    encString));
            System.out.println("----newString=" + newString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
