/*
 * Checks how WLM exceptions turn a message key and its arguments into text: a checked client error
 * built from an unchecked one keeps the key and arguments, keyless French text keeps its
 * apostrophes, and a key with no message falls back to the key and arguments.
 */
package oracle.cluster.wlm.container.framework;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMExceptionMsgLocalization;

public class WLMExceptionTest
{
    @Test
    public void uncheckedBecomesCheckedWithKeyAndArgsAndIsLocalized()
    {
        WLMException e = new WLMClientErrorException(
            new WLMUncheckedClientErrorException("Wlmf-3008", new Object[] { "policyName", "p1" }));
        assertEquals("Wlmf-3008: Invalid argument. Argument policyName was provided with value p1.",
                     DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage(e, Locale.ENGLISH));
        // The same exception object is rendered again for another locale: the key and arguments
        // stay the same and only the surrounding text changes.
        assertEquals("Wlmf-3008: Ung\u00fcltiges Argument. Argument policyName wurde mit Wert p1 bereitgestellt.",
                     DBWLMExceptionMsgLocalization.getLocalizedExceptionMessage(e, Locale.GERMANY));
    }

    @Test
    public void textWithoutArgumentsKeepsItsApostrophes()
    {
        assertEquals("Wlmf-3007: L'ensemble de strat\u00e9gies obligatoire n'existe pas.",
                     new WLMInternalErrorException("Wlmf-3007").getMessage(Locale.FRENCH));
    }

    @Test
    public void unknownKeyGivesKeyAndArguments()
    {
        // With no text for the key, the message is the key followed by the arguments in list form;
        // with no arguments (next line) it is the bare key.
        assertEquals("Wlmf-9999 [a, 1]", new WLMException("Wlmf-9999", new Object[] { "a", 1 }).getMessage());
        assertEquals("Nope-1", new WLMUncheckedInternalErrorException("Nope-1").getMessage());
    }
}
