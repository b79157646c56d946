/*
 * Unit tests of the two form checks, with passing inputs and inputs that each fail on one point:
 * length, script, placement of the dot, character count, an X before the end, or a birth date that
 * does not exist.
 */
package com.work.realname;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextChangedListenerTest {

    @Test
    public void namesMustBeChinese() {
        assertTrue(TextChangedListener.rexCheckRealName("张三"));
        assertTrue(TextChangedListener.rexCheckRealName("买买提·艾力"));
        assertFalse(TextChangedListener.rexCheckRealName("张"));
        assertFalse(TextChangedListener.rexCheckRealName("Zhang San"));
        assertFalse(TextChangedListener.rexCheckRealName("张三1"));
        assertFalse(TextChangedListener.rexCheckRealName("·张三"));
    }

    @Test
    public void idNumbersHaveEighteenOrFifteenCharactersAndARealBirthDate() {
        assertTrue(TextChangedListener.isIDNumber("11010519491231002X"));
        assertTrue(TextChangedListener.isIDNumber("110105194912310021"));
        // The 15-digit form passes because 491231 parses as yyMMdd.
        assertTrue(TextChangedListener.isIDNumber("110105491231002"));
        assertFalse(TextChangedListener.isIDNumber("1101051949123100"));
        assertFalse(TextChangedListener.isIDNumber("11010519491231002A"));
        // X is allowed only as the last character.
        assertFalse(TextChangedListener.isIDNumber("1101051949123100X2"));
        // 19490230 would be February 30.
        assertFalse(TextChangedListener.isIDNumber("110105194902300021"));
        // Its yyMMdd part 491331 has month 13.
        assertFalse(TextChangedListener.isIDNumber("110105491331002"));
    }
}
