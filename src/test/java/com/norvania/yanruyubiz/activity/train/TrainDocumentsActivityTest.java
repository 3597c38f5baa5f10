/*
 * Drives the training document screens in Robolectric against the local server: a manager browses
 * document categories by tab and opens one document, and an owner praises and comments on a
 * document. Each test signs in first and then opens its screen through TrainScreens, which settles
 * the looper so the first answers are on screen before the assertions read them. Where a tap
 * starts a new request, waitFor polls the view until the expected text or row count appears.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.list;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.rows;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainDocumentsActivityTest {

    @Before
    public void start() {
        // Every test needs the server up before it signs in; TrainScreens.startServer also sets
        // the day the seeded lectures are read against.
        TrainScreens.startServer();
    }

    @Test
    public void categoriesListTheirDocumentsAndOpenOne() {
        Screens.signIn(TrainScreens.MANAGER);
        Activity docs = TrainScreens.open(TrainDocumentsActivity.class);
        ViewGroup tabs = (ViewGroup) docs.findViewById(R.id.tab_layout);
        // Three tabs, and the first tab shows three category rows; tapping tab 1 narrows the same
        // list to two rows, so the tab choice filters the categories.
        assertEquals(3, tabs.getChildCount());
        ListView groups = list(docs, R.id.pl_td);
        assertEquals(3, rows(groups));

        tabs.getChildAt(1).performClick();
        assertEquals(2, rows(groups));
        assertEquals("员工管理", text(row(groups, 1), R.id.groupTo));
        tabs.getChildAt(0).performClick();

        // the list's own rows, as the screen shows them
        ViewGroup first = (ViewGroup) groups.getChildAt(groups.getHeaderViewsCount());
        // Tapping the group header expands it; the child at the header offset is read again on
        // each poll until its document container holds three entries.
        first.findViewById(R.id.ll_group).performClick();
        waitFor(() -> ((ViewGroup) groups.getChildAt(groups.getHeaderViewsCount()).findViewById(R.id.ll_tdocument)).getChildCount() == 3);
        ViewGroup documents = (ViewGroup) groups.getChildAt(groups.getHeaderViewsCount()).findViewById(R.id.ll_tdocument);
        assertEquals("面部按摩禁忌", text(documents.getChildAt(0), R.id.childTo));
        documents.getChildAt(2).findViewById(R.id.ll_child).performClick();
        // The third document starts the detail screen with wId 1, the same document the second
        // test opens directly.
        Activity doc = next(docs);
        assertEquals("1", doc.getIntent().getStringExtra("wId"));
        assertEquals("评论(2)", text(doc, R.id.txt_comm));
    }

    @Test
    public void praisesAndCommentsCountOnTheDocument() {
        Screens.signIn(TrainScreens.OWNER);
        Activity doc = TrainScreens.open(TDocumentDeatilsActivity.class, "wId", "1");
        assertEquals("点赞(2)", text(doc, R.id.txt_dcount));

        // Praise toggles: the first tap raises the count from 2 to 3, and the second takes it back
        // to 2, each with its own toast.
        click(doc, R.id.ll_tup);
        waitFor(() -> "点赞(3)".equals(text(doc, R.id.txt_dcount)));
        assertEquals("点赞成功", toast());
        click(doc, R.id.ll_tup);
        waitFor(() -> "点赞(2)".equals(text(doc, R.id.txt_dcount)));
        assertEquals("取消成功", toast());

        EditText comment = (EditText) doc.findViewById(R.id.et_search);
        // An empty send is refused with a prompt toast, before any text is typed.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论信息", toast());
        type(doc, R.id.et_search, "已转给店里的美容师");
        // the comment box holds the focus while its owner types in it
        shadowOf(doc).setCurrentFocus(comment);
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The sent comment raises the count from 2 to 3 and comes back as the first row of the
        // comment list.
        waitFor(() -> "评论(3)".equals(text(doc, R.id.txt_comm)));
        assertEquals("评论成功", toast());
        assertEquals("已转给店里的美容师", text(row((ListView) doc.findViewById(R.id.ml_eva), 0), R.id.txt_content));
    }
}
