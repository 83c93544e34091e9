package cookbook.widget;

import com.raldator.cookbook.bean.PicBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//json 使用
public final class PicBeanListToken extends TypeToken<List<PicBean>> {
}
