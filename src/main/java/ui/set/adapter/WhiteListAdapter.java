/*
 * Shows whitelisted phone numbers, one per row. Each row has a delete icon that asks for
 * confirmation, sends a delete request by the entry's uuid through the WhiteList screen, and
 * removes the entry when the request succeeds. Rows come from setData, which swaps in a new list
 * and redraws at once.
 */
package ui.set.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.DeleteWhitelistReqParam;
import model.resp.BaseRespParam;
import model.resp.GetWhiteListData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.adapter.MyBaseAdapter;
import ui.set.WhiteList;

import util.FunctionUtil;

public class WhiteListAdapter extends MyBaseAdapter
{

    private List<GetWhiteListData> whitelist = new ArrayList<GetWhiteListData>();
    private WhiteList whiteList;
    /**
     * Holds the same context that is passed to the superclass; the inflater and the dialogs below
     * use it.
     */
    private Context context;

    public WhiteListAdapter(Context context, WhiteList white)
    {
        super(context);
        whiteList = white;
        this.context = context;
    }

    public void setData(List<GetWhiteListData> list)
    {
        // Keeps the given list itself rather than a copy; null is accepted and gives zero rows.
        whitelist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return whitelist == null ? 0 : whitelist.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.white_list_adapter_item, null);
        }
        TextView white_text = get(convertView, R.id.white_text);
        final ImageView delete = get(convertView, R.id.delete_img);
        // A null entry leaves the text unset.
        if (whitelist.get(position) != null)
        {
            white_text.setText(whitelist.get(position).phone);
        }
        // the number this row shows; a delete acts on it even after the list has shifted
        final GetWhiteListData item = whitelist.get(position);

        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new AlertDialog.Builder(context).setTitle("您确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Deletes the entry captured at bind time, by its uuid.
                        DeleteWhitelistReqParam deleteWhitelistReqParam = new DeleteWhitelistReqParam(item.uuid);
                        FastReqGenerator<BaseRespParam> fastReqGenerator = new FastReqGenerator<>();
                        whiteList.executeRequest(fastReqGenerator.genDeleteRequest(deleteWhitelistReqParam, BaseRespParam.class, new FastReqListener<BaseRespParam>()
                        {
                            @Override
                            public void onSuccess(BaseRespParam baseRespParam)
                            {
                                FunctionUtil.showToast(context, R.string.delete_success);
                                // Removes by object after the success toast, so a shifted list
                                // still loses the right number.
                                whitelist.remove(item);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String s)
                            {
                                FunctionUtil.showToast(context, R.string.delete_fail);
                            }
                        }));
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });
        return convertView;
    }
}
