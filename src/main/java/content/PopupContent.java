package content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alrilin.android.R;
import com.alrilin.android.models.XMLData;

import app.core.AppConfig;

/**
 * The body of a PopupFragment: an icon on a background colour, a title and a message, each left
 * out when 0. Title and message are string resources; the popups whose texts come from the config
 * (15 and 18: the pro nag popup, 17: the offer popup) pass their popup type instead.
 */
public class PopupContent extends Fragment {

    public static PopupContent newDefault() {
        return newInstance(0, 0, 0, 0);
    }

    public static PopupContent newMessageInstance(int message, int icon, int background) {
        return newInstance(0, message, icon, background);
    }

    public static PopupContent newInstance(int title, int message, int icon, int background) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("icon", icon);
        args.putInt("background", background);
        PopupContent content = new PopupContent();
        content.setArguments(args);
        return content;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popup_content, container, false);
        Bundle args = requireArguments();
        ImageView icon = root.findViewById(R.id.popup_content_icon);
        if (args.getInt("icon") != 0) {
            icon.setImageResource(args.getInt("icon"));
            if (args.getInt("background") != 0) icon.setBackgroundColor(ContextCompat.getColor(root.getContext(), args.getInt("background")));
        } else {
            icon.setVisibility(View.GONE);
        }
        setText(root.findViewById(R.id.popup_content_title), args.getInt("title"), true);
        setText(root.findViewById(R.id.popup_content_message), args.getInt("message"), false);
        return root;
    }

    private void setText(TextView view, int text, boolean title) {
        String configText = null;
        XMLData data = AppConfig.getInstance().getConfig();
        if (text == 15) configText = title ? data.getNagPopupTitle() : null;
        else if (text == 18) configText = title ? data.getNagPopupOfferTitle() : null;
        else if (text == 17) configText = title ? data.getOfferPushTitle() : data.getOfferPushMsg();
        else if (text != 0) {
            view.setText(text);
            return;
        }
        if (configText != null && !configText.isEmpty()) view.setText(configText);
        else view.setVisibility(View.GONE);
    }
}
