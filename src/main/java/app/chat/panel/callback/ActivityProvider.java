package app.chat.panel.callback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 此接口用于获取其父容器的{@link androidx.appcompat.app.AppCompatActivity}.
 */
public interface ActivityProvider {
    /**
     * 获取{@link androidx.appcompat.app.AppCompatActivity}.
     *
     * @return 上层父容器标准的{@link androidx.appcompat.app.AppCompatActivity}.
     */
    public AppCompatActivity getActivity2();


}
