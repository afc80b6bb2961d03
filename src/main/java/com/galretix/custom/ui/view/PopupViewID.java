/*
 * Binds nine groups of filter checkboxes to a RentingRequest. setData fills each TagCloudView with
 * its labels and keeps the returned checkbox lists. It then loads the request into them with
 * setReset(-1), and makes the way, size, age, floor and sort groups single-choice by listening for
 * changes; the style, orientation, fitment and label groups stay multi-choice. setCheck does the
 * work for each group type 1 to 9, and its position argument selects loading (-1), writing back
 * (-2) or keeping one box checked. The reset button clears every box without touching the request,
 * and the confirm button's listener comes from setOnclick.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galretix.custom.R;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.util.CommonUtil;

import java.util.List;

public class PopupViewID implements View.OnClickListener {

    /**
     * Checkbox lists returned by the TagCloudViews in setData; index i in a list is the box for
     * the label at index i of that group's label array.
     */
    List<CheckBox> way, size, cat, dir, age, floor, fit, sign, sort;
    TagCloudView mWay, mSize, mCat, mDir, mAge, mFloor, mFit, mSign, mSort;

    /**
     * Codes stored in the request, index-aligned with the labels of the sign, way, cat, dir and
     * fit groups in setData. setCheck reads code i for box i, so a new label needs its code at the
     * same index or the lookup throws ArrayIndexOutOfBoundsException.
     */
    String[] lables = {"move-in-ready", "full-equip", "metro", "elev", "time-free", "incl-est-fee", "has-invoice"};
    int[] ways = {1, 2};
    String[] cats = {"apt", "public-house", "rich-apt", "villa", "two-usage"};
    String[] dirs = {"east", "south", "west", "north", "south-north"};
    String[] fits = {"fine-deco", "simple-deco", "non-deco"};
    Context context;
    RentingRequest request;
    SpecialButton reset, sure;

    /**
     * The request is held by reference, so writing back with setReset(-2) changes the caller's
     * object directly.
     */
    public PopupViewID(View v, Context context, RentingRequest request) {
        this.context = context;
        this.request = request;
        initView(v);
    }

    void initView(View v) {
        mWay = (TagCloudView) v.findViewById(R.id.lcc_way);
        mSize = (TagCloudView) v.findViewById(R.id.lcc_size);
        mCat = (TagCloudView) v.findViewById(R.id.lcc_cat);
        mDir = (TagCloudView) v.findViewById(R.id.lcc_direction);
        mAge = (TagCloudView) v.findViewById(R.id.lcc_age);
        mFloor = (TagCloudView) v.findViewById(R.id.lcc_floor);
        mFit = (TagCloudView) v.findViewById(R.id.lcc_fitment);
        mSign = (TagCloudView) v.findViewById(R.id.lcc_sign);
        mSort = (TagCloudView) v.findViewById(R.id.lcc_sort);
        reset = (SpecialButton) v.findViewById(R.id.lcc_reset);
        sure = (SpecialButton) v.findViewById(R.id.lcc_sure);
        // Only reset is wired here; sure gets its listener from setOnclick.
        reset.setOnClickListener(this);
        setData();
    }

    void setData() {
        way = mWay.setCheck(new String[]{"合租", "整租"});
        size = mSize.setCheck(new String[]{"50平以下", "50～70平", "70～90平", "90～120平", "120～150平",
                "150～200平", "200平以上"});
        cat = mCat.setCheck(new String[]{"公寓", "公房", "洋房", "别墅", "商住两用"});
        dir = mDir.setCheck(new String[]{"东", "南", "西", "北", "南北通透"});
        age = mAge.setCheck(new String[]{"5年内", "5～10年", "10～20年", "20年以上"});
        floor = mFloor.setCheck(new String[]{"低区", "中区", "高区"});
        fit = mFit.setCheck(new String[]{"精装修", "简装修", "毛胚房"});
        sign = mSign.setCheck(new String[]{"拎包入住", "家电齐全", "地铁房", "电梯房", "随时看", "包物业费", "可开发票"});
        sort = mSort.setCheck(new String[]{"面积从大到小", "面积从小到大", "租金从高到底", "租金从低到高"});

        // Loading runs before any checkbox listener is attached, so the initial checks do not
        // trigger the single-choice logic.
        setReset(-1);

        // Only these five groups get listeners, which makes them single-choice; groups 3, 4, 7 and
        // 8 can keep several boxes checked at once.
        setListener(way, 1);
        setListener(size, 2);
        setListener(age, 5);
        setListener(floor, 6);
        setListener(sort, 9);
    }

    void setListener(List<CheckBox> l, final int type) {
        for (int i = 0; i < l.size(); i++) {
            final int finalI = i;
            setCheckListener(l.get(i), finalI, type);
        }

    }

    void setCheckListener(CheckBox m, int position, final int type) {

        // The listener fires for checking and unchecking alike, including the setChecked(false)
        // calls setCheck makes on sibling boxes. Each event goes through
        // CommonUtil.isFastClick(100) first, and is dropped when that returns true.
        m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommonUtil.isFastClick(100))
                    return;
                // position is the index of the box that changed, so setCheck unchecks every other
                // box in the same group.
                setCheck(type, position);
            }
        });
    }


    // position -1 loads the checks from the request, -2 writes them back to it,
    // any other value unchecks every box except the one at that index
    void setCheck(int type, int position) {

        // A non-negative position that matches no index, such as 30 from onClick, unchecks all
        // boxes of the group. In groups 2, 5, 6 and 9, -1 only checks a matching box and leaves
        // the others as they were, while groups 1, 3, 4, 7 and 8 set every box from the request.
        if (type == 1) {
            for (int i = 0; i < way.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        // ways[i] maps box 0 to rent type 1 and box 1 to rent type 2.
                        way.get(i).setChecked(request.isRentType(ways[i]));
                    }
                } else {
                    way.get(i).setChecked(false);
                }
            }
            // Writes 1 if the first box is checked, else 2 if the second, else 0 for neither.
            if (position == -2)
                request.setRentType(way.get(0).isChecked() ? 1 : (way.get(1).isChecked() ? 2 : 0));
        } else if (type == 2) {
            // The range is cleared first so that with no box checked the request ends at (0, 0); a
            // checked box then overwrites it.
            if (position == -2)
                request.setSize(0, 0);
            for (int i = 0; i < size.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        double start = request.getSizeStart();
                        double end = request.getSizeEnd();
                        // Only an exact stored pair checks a box; a range such as (60, 80) matches
                        // no bucket and checks nothing.
                        if (start == 0 && end == 50 && i == 0) {
                            size.get(i).setChecked(true);
                        } else if (start == 50 && end == 70 && i == 1) {
                            size.get(i).setChecked(true);
                        } else if (start == 70 && end == 90 && i == 2) {
                            size.get(i).setChecked(true);
                        } else if (start == 90 && end == 120 && i == 3) {
                            size.get(i).setChecked(true);
                        } else if (start == 120 && end == 150 && i == 4) {
                            size.get(i).setChecked(true);
                        } else if (start == 150 && end == 200 && i == 5) {
                            size.get(i).setChecked(true);
                        } else if (start == 200 && end == 5000 && i == 6) {
                            size.get(i).setChecked(true);
                        }
                    } else if (position == -2) {
                        if (size.get(i).isChecked()) {

                            // Maps box index to its bounds: box 3 gives (90, 120) and box 6 gives
                            // (200, 5000), the same pairs the loading branch compares against.
                            request.setSize((
                                            i == 0 ? 0 : (
                                                    i == 1 ? 50 : (
                                                            i == 2 ? 70 : (
                                                                    i == 3 ? 90 : (
                                                                            i == 4 ? 120 : (
                                                                                    i == 5 ? 150 : 200
                                                                            )
                                                                    )
                                                            )
                                                    )
                                    )
                            )
                                    ,
                                    (
                                            (
                                                    i == 0 ? 50 : (
                                                            i == 1 ? 70 : (
                                                                    i == 2 ? 90 : (
                                                                            i == 3 ? 120 : (
                                                                                    i == 4 ? 150 : (
                                                                                            i == 5 ? 200 : 5000
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )

                                    )
                            );
                        }
                    }
                } else {
                    size.get(i).setChecked(false);
                }
            }
        } else if (type == 3) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cat.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        cat.get(i).setChecked(request.isStyle(cats[i]));
                    } else if (position == -2) {
                        if (cat.get(i).isChecked()) {
                            // Joins checked codes with commas and no leading comma: with boxes 0
                            // and 3 checked the style becomes "apt,villa", and with none it
                            // becomes an empty string.
                            sb.append(TextUtils.isEmpty(sb.toString()) ? cats[i] : ("," + cats[i]));
                        }
                    }
                } else {
                    cat.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setStyle(sb.toString());
        } else if (type == 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dir.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        dir.get(i).setChecked(request.isOrientation(dirs[i]));
                    } else if (position == -2) {
                        if (dir.get(i).isChecked()) {
                            sb.append(TextUtils.isEmpty(sb.toString()) ? dirs[i] : ("," + dirs[i]));
                        }
                    }
                } else {
                    dir.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setOrientation(sb.toString());
        } else if (type == 5) {

            // As with size, the year range is cleared first, so leaving every box unchecked stores
            // (0, 0).
            if (position == -2)
                request.setYear(0, 0);
            for (int i = 0; i < age.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        double start = request.getYearStart();
                        double end = request.getYearEnd();
                        if (start == 0 && end == 5 && i == 0) {
                            age.get(i).setChecked(true);
                        } else if (start == 5 && end == 10 && i == 1) {
                            age.get(i).setChecked(true);
                        } else if (start == 10 && end == 20 && i == 2) {
                            age.get(i).setChecked(true);
                        } else if (start == 20 && end == 100 && i == 3) {
                            age.get(i).setChecked(true);
                        }
                    } else if (position == -2) {
                        if (age.get(i).isChecked()) {
                            // Box 2 writes (10, 20); the last box writes (20, 100), the pair the
                            // loading branch expects for it.
                            request.setYear((
                                            i == 0 ? 0 : (
                                                    i == 1 ? 5 : (
                                                            i == 2 ? 10 : 20
                                                    )
                                            )

                                    ),
                                    (
                                            i == 0 ? 5 : (
                                                    i == 1 ? 10 : (
                                                            i == 2 ? 20 : 100
                                                    )
                                            )

                                    )
                            );
                        }
                    }
                } else {
                    age.get(i).setChecked(false);
                }
            }
        } else if (type == 6) {
            int f = 0;
            for (int i = 0; i < floor.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        // Floor type is stored 1-based with 0 meaning none, so a stored 2 checks
                        // box 1 and a stored 0 checks nothing.
                        if (request.getFloorType() != 0) {
                            if (i == request.getFloorType() - 1) {
                                floor.get(i).setChecked(true);
                            }
                        }
                    } else if (position == -2) {
                        if (floor.get(i).isChecked()) {
                            // Example: the middle box, index 1, is written as floor type 2; with
                            // no box checked f stays 0.
                            f = i + 1;
                        }
                    }
                } else {
                    floor.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setFloorType(f);
        } else if (type == 7) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fit.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        fit.get(i).setChecked(request.isFitment(fits[i]));
                    } else if (position == -2) {
                        if (fit.get(i).isChecked()) {
                            sb.append(TextUtils.isEmpty(sb.toString()) ? fits[i] : ("," + fits[i]));
                        }
                    }
                } else {
                    fit.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setFitment(sb.toString());
        } else if (type == 8) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sign.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        sign.get(i).setChecked(request.isLabel(lables[i]));
                    } else if (position == -2) {
                        if (sign.get(i).isChecked()) {
                            // Labels use the lables codes in the same comma-joined form as style,
                            // orientation and fitment.
                            sb.append(TextUtils.isEmpty(sb.toString()) ? lables[i] : ("," + lables[i]));
                        }
                    }
                } else {
                    sign.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setLabel(sb.toString());
        } else if (type == 9) {
            // Sort uses the same 1-based encoding as floor, with 0 when no sort box is checked.
            int s = 0;
            for (int i = 0; i < sort.size(); i++) {
                if (position == i || position < 0) {
                    if (position == -1) {
                        if (request.getSortType() != 0) {
                            if (i == request.getSortType() - 1) {
                                sort.get(i).setChecked(true);
                            }
                        }
                    } else if (position == -2) {
                        if (sort.get(i).isChecked()) {
                            s = i + 1;
                        }
                    }
                } else {
                    sort.get(i).setChecked(false);
                }
            }
            if (position == -2)
                request.setSortType(s);
        }
    }

    @Override
    public void onClick(View v) {
        // 30 is non-negative and larger than any box index, since the biggest group has seven
        // boxes, so every box in every group is unchecked; the request itself is not changed.
        setReset(30);
    }

    public void setOnclick(View.OnClickListener l) {
        sure.setOnClickListener(l);
    }

    /**
     * Applies one position to groups 1 through 9 in order: -1 loads every group from the request,
     * -2 writes every group back, and other values apply the single-choice rule with that index in
     * each group.
     */
    public void setReset(int type) {
        for (int i = 1; i < 10; i++) {
            setCheck(i, type);
        }

    }
}
