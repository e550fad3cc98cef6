package animation;

import com.vivo.globalanimation.bean.EffectInfoToServiceBean;

import java.util.Map;

/**
 * Hands drawing commands to the callback the drawing process registered.
 */
public interface AnimationManager {
    void sendToCallback(int animationType, Map<String, String> params);

    boolean dispatchDrawing(int animationType, Map<String, String> params, EffectInfoToServiceBean effectInfoToServiceBean);
}
