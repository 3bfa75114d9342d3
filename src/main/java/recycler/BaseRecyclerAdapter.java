package recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseViewHolder;

/**
 * RecyclerView adapter of the licence module: rows of one layout bound by convert, header views above them, a
 * click listener that gets the row's data position, and the load state of its pages (2: all loaded). The row
 * holder is the adapter's VH type, made with its (View) constructor.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER = 0x7f000000;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int state;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter parent, View view, int position);
    }

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void convert(VH helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    public void addData(List<T> more) {
        if (more != null) {
            data.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER + position : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER) {
            View header = headers.get(viewType - HEADER);
            header.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(header);
        }
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final BaseViewHolder holder = createHolder(itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headers.size();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= headers.size()) {
            convert((VH) holder, data.get(position - headers.size()));
        }
    }

    private BaseViewHolder createHolder(View itemView) {
        for (Class<?> type = getClass(); type != BaseRecyclerAdapter.class; type = type.getSuperclass()) {
            Type generic = type.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
                if (arguments.length == 2 && arguments[1] instanceof Class) {
                    try {
                        Constructor<?> constructor = ((Class<?>) arguments[1]).getDeclaredConstructor(View.class);
                        constructor.setAccessible(true);
                        return (BaseViewHolder) constructor.newInstance(itemView);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot make the row holder", e);
                    }
                }
            }
        }
        return new BaseViewHolder(itemView);
    }
}
