/*
 * Base continuation for restricted suspension: getContext always reports EmptyCoroutineContext,
 * and the constructor rejects a completion that carries any other context.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * 受限挂起的协程基类：完成回调的上下文只能是 EmptyCoroutineContext。
 */
public abstract class RestrictedCoroutine extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
  public RestrictedCoroutine(Continuation completion) {
    super(completion);
    // A null completion skips the check, so only a non-null completion with another context
    // throws.
    CoroutineContext context = completion !=null?completion.getContext():null;
    if(completion!=null && context!=EmptyCoroutineContext.INSTANCE){
      throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
    }
  }

  @Override
  public CoroutineContext getContext() {
    return EmptyCoroutineContext.INSTANCE;
  }
}
