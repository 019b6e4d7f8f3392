package oracle.wlm.rulefacts;

import java.io.Serializable;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.schemas.wlmcommon.ActionType;

/**
 * An action the rules recommended, kept by its id until a caller asks to carry it out.
 */
public interface CachedAction extends Serializable
{
    /** What the action does. */
    MsgPart getActionLine();

    /** How long, in milliseconds, the action takes to settle once carried out. */
    long getDuration();

    /** The action as the recommendations document carries it. */
    ActionType getRcmdAct();

    /** Whether the state the action was computed from still holds. */
    boolean verifyActionStillValid(WLMMediator mediator);

    /** Carries the action out. */
    void makeItSo(WLMMediator mediator);
}
