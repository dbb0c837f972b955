// Small replacement for the Calligraphy font library (no 2.x is served by any registry here):
// the wrapped context hands out a LayoutInflater that gives every TextView it inflates the
// default font of CalligraphyConfig, read from the assets.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class CalligraphyContextWrapper extends ContextWrapper {
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private static class FontInflater extends LayoutInflater {
        FontInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontInflater(this, newContext);
        }

        @Override
        protected View onCreateView(String name, android.util.AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : new String[]{"android.widget.", "android.webkit.", "android.app."}) {
                try {
                    return createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
            View view = super.inflate(parser, root, attachToRoot);
            String fontPath = CalligraphyConfig.get().getFontPath();
            if (fontPath != null) {
                // Only the default font is set, and only on the TextViews of this inflated tree,
                // unlike the library, which also reads each view's own font path attribute.
                applyFont(view, typeface(fontPath));
            }
            return view;
        }

        private Typeface typeface(String fontPath) {
            synchronized (typefaces) {
                Typeface typeface = typefaces.get(fontPath);
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                    typefaces.put(fontPath, typeface);
                }
                return typeface;
            }
        }

        private static void applyFont(View view, Typeface typeface) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface current = textView.getTypeface();
                textView.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyFont(group.getChildAt(i), typeface);
                }
            }
        }
    }
}
