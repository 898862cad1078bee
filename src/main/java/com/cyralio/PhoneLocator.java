/*
 * Resolves a phone number to a place description. Mobile numbers are tried first against the text
 * file at SelfActivity.dbPath, then against a gzip asset named by their three-digit header.
 * Landline numbers are looked up by area code in the "phone" asset, and other numbers under 14
 * characters by exact match in the "special" asset. Mobile matches carry two code letters that
 * index the province and city tables, and a carrier label from the header is put in front.
 * getInstance keeps one shared instance, whose application context is used to open every asset.
 */
package com.cyralio;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * 手机号码归属地查询器(单例)
 */
public final class PhoneLocator {

    /**
     * Holds the application context rather than the passed one, so the static instance keeps no
     * reference to an activity.
     */
    public Context appContext;

    /**
     * Leaves appContext unset, while locate opens every asset through appContext.
     */
    public PhoneLocator() {

    }

    private PhoneLocator(Context c) {
        appContext = c.getApplicationContext();
    }

    private static PhoneLocator instance;

    /**
     * The context argument is only used on the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static PhoneLocator getInstance(Context c) {
        if (instance == null) {
            instance = new PhoneLocator(c);
        }
        return instance;
    }

    /**
     * Order is the lookup key: letterIndex maps lowercase 'a' to 0 (河北) and uppercase 'A' to 26
     * (新疆). The last four entries, 27 to 30, have no city list.
     */
    static final String provinces[] = {
    "河北", "山东", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "陕西", "山西",
            "福建", "广东", "河南", "四川", "湖南", "湖北", "安徽", "江西",
            "海南", "云南", "贵州", "甘肃", "青海", "宁夏", "内蒙古", "西藏",
            "广西", "新疆", "北京", "天津", "上海", "重庆"};

    /**
     * Each city list is indexed by the second code letter, so reordering entries changes the city
     * returned for existing data.
     */
    static final String hebeiCities[] = {"石家庄", "唐山", "秦皇岛", "邯郸", "邢台",
            "保定", "张家口", "承德", "廊坊", "衡水", "沧州"};
    static final String shandongCities[] = {"济南", "青岛", "淄博", "枣庄", "东营",
            "潍坊", "烟台", "威海", "济宁", "泰安", "日照", "莱芜", "临沂", "德州", "聊城",
            "滨州", "菏泽"};
    static final String liaoningCities[] = {"沈阳", "大连", "鞍山", "抚顺", "本溪",
            "丹东", "盘锦", "阜新", "辽阳", "铁岭", "朝阳", "营口", "锦州", "葫芦岛"};
    static final String jilinCities[] = {"长春", "白城", "松原", "吉林", "四平",
            "辽源", "通化", "白山", "延边/延吉"};
    static final String heilongjiangCities[] = {"哈尔滨", "齐齐哈尔", "鹤岗", "双鸭山",
            "伊春", "牡丹江", "七台河", "黑河", "绥化", "佳木斯", "鸡西", "大庆", "大兴安岭"};
    static final String jiangsuCities[] = {"南京", "徐州", "连云港", "淮安", "宿迁",
            "盐城", "扬州", "泰州", "南通", "镇江", "常州", "无锡", "苏州",};
    static final String zhejiangCities[] = {"杭州", "宁波", "温州", "嘉兴", "湖州",
            "绍兴", "金华", "衢州", "舟山", "台州", "丽水",};
    static final String shaanxiCities[] = {"西安", "铜川", "宝鸡", "咸阳", "渭南",
            "延安", "汉中", "榆林", "安康", "商洛",};
    static final String shanxiCities[] = {"太原", "大同", "阳泉", "长治", "晋城",
            "朔州", "晋中", "运城", "忻州", "临汾", "吕梁",};
    static final String fujianCities[] = {"福州", "厦门", "三明", "莆田", "泉州", "漳州",
            "南平", "龙岩", "宁德",};
    static final String guangdongCities[] = {"广州", "深圳", "珠海", "汕头", "韶关", "河源",
            "梅州", "汕尾", "东莞", "中山", "江门", "佛山", "阳江", "湛江", "茂名", "肇庆", "清远",
            "潮州", "揭阳", "云浮", "惠州",};
    static final String henanCities[] = {"郑州", "开封", "洛阳", "平顶山", "焦作",
            "鹤壁", "新乡", "安阳", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳",
            "周口", "驻马店", "济源",};
    static final String sichuanCities[] = {"成都", "自贡", "攀枝花", "泸州", "德阳",
            "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "宜宾", "广安", "达州", "眉山",
            "雅安", "巴中", "资阳", "阿坝/马尔康", "甘孜/康定", "凉山/西昌",};
    static final String hunanCities[] = {"长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳",
            "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西/吉首"};
    static final String hubeiCities[] = {"武汉", "黄石", "襄阳", "十堰", "荆州", "宜昌",
            "荆门", "鄂州", "孝感", "黄冈", "咸宁", "随州", "恩施", "江汉",};
    static final String anhuiCities[] = {"合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北",
            "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "巢湖", "六安", "毫州", "池州",
            "宣城",};
    static final String jiangxiCities[] = {"南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭",
            "赣州", "吉安", "宜春", "抚州", "上饶",};
    static final String hainanCities[] = {"海口", "三亚", "琼山", "文昌", "琼海", "万宁",
            "五指山", "东方", "儋州",};
    static final String yunnanCities[] = {"昆明", "曲靖", "玉溪", "保山", "昭通", "思茅",
            "临沧", "丽江", "文山", "红河", "西双版纳", "楚雄", "大理", "德宏", "怒江", "迪庆",};
    static final String guizhouCities[] = {"贵阳", "六盘水", "遵义", "安顺", "铜仁", "毕节",
            "黔西南/兴义", "黔东南/凯里", "黔南/都匀",};
    static final String gansuCities[] = {"兰州", "金昌", "白银", "天水", "嘉峪关", "武威",
            "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "甘南", "临夏",};
    static final String qinghaiCities[] = {"西宁", "海东", "海北", "海南", "果洛", "玉树",
            "海西", "格尔木", "黄南", "海晏", "共和",};
    static final String ningxiaCities[] = {"银川", "石嘴山", "吴忠", "固原", "中卫",};
    static final String innerMongoliaCities[] = {"呼和浩特", "包头", "乌海", "赤峰", "通辽",
            "鄂尔多斯", "呼伦贝尔", "乌兰察布/集宁", "锡林郭勒", "巴彦淖尔", "阿拉善", "兴安/乌兰浩特",};
    static final String tibetCities[] = {"拉萨", "那曲", "昌都", "山南", "日喀则", "阿里",
            "林芝"};
    static final String guangxiCities[] = {"南宁", "柳州", "桂林", "梧州", "北海", "防城港",
            "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左",};
    static final String xinjiangCities[] = {"乌鲁木齐", "克拉玛依", "石河子", "阿拉尔",
            "图木舒克", "五家渠", "吐鲁番", "哈密", "和田", "阿克苏", "喀什", "克州",
            "巴音郭楞/库尔勒", "昌吉", "博尔塔拉/博乐", "伊犁", "塔城", "阿勒泰", "奎屯",};

    /**
     * Lines up with provinces for indices 0 to 26. locate checks provinceCode against this length,
     * so codes 27 to 30 resolve to the province name alone.
     */
    static final String cityLists[][] = {hebeiCities,    shandongCities,
            liaoningCities,         jilinCities,         heilongjiangCities,
            jiangsuCities,          zhejiangCities,      shaanxiCities,
            shanxiCities,           fujianCities,        guangdongCities,
            henanCities,            sichuanCities,       hunanCities,
            hubeiCities,            anhuiCities,         jiangxiCities,
            hainanCities,           yunnanCities,        guizhouCities,
            gansuCities,            qinghaiCities,       ningxiaCities,
            innerMongoliaCities,    tibetCities,         guangxiCities,
            xinjiangCities};

    /**
     * Maps a three-digit header to a carrier label ending in a space, ready to prefix a location.
     * Null, a wrong length, a first digit other than 1, or a header in no table gives "". The
     * three tables share no entry, so checking order does not matter; for example, "188" gives "移动
     * ".
     */
    private static String carrierOf(String phone) {
        if (phone != null && phone.length() == 3 && phone.substring(0, 1).equals("1")) {
            String[] mobileNumbers = {"134", "135", "136", "137", "138",
                    "139", "150", "151", "152", "157", "158", "159",
                    "182", "187", "188", "147", "183"};
            String[] unicomNumbers = {"130", "131", "132", "145", "155",
                    "156", "185", "186"};
            String[] telecomNumbers = {"133", "153", "189", "180", "181"};
            for (int j = 0; j < mobileNumbers.length; j++) {
                if (phone.equals(mobileNumbers[j])) {
                    return "移动 ";
                }
            }
            for (int j = 0; j < telecomNumbers.length; j++) {
                if (phone.equals(telecomNumbers[j])) {
                    return "电信 ";
                }
            }
            for (int j = 0; j < unicomNumbers.length; j++) {
                if (phone.equals(unicomNumbers[j])) {
                    return "联通 ";
                }
            }
        }
        return "";
    }

    /**
     * Its only effect is to make sure the shared instance exists, built from this activity's
     * application context on the first call.
     */
    public static void bindActivity(Activity activity) {
        getInstance(activity);
    }

    /**
     * Searches the file for the first seven digits and returns the text after them. It returns
     * null if the file is missing, the prefix is absent, or an IOException occurs. Entries are
     * read as seven digits, one separator character, then the location up to CRLF, so "1380013
     * X\r\n" yields "X". The phone must have at least seven characters.
     */
    private static String readCachedLocation(String phone) {
        String num = phone.substring(0, 7);
        String r = null;
        FileInputStream fi = null;
        File f = new File(SelfActivity.dbPath);
        boolean exist = f.exists();
        try {
            if(exist) {
                fi = new FileInputStream(f);
                BufferedReader rd = new BufferedReader(new InputStreamReader(fi));
                char[] b = new char[fi.available()];
                rd.read(b);
                String content = new String(b).trim();
                int loca = content.indexOf(num);
                if (loca >= 0) {
                    content = content.substring(loca + num.length());
                    int end = content.indexOf("\r\n");
                    // An entry with no CRLF after it takes the rest of the text. substring(1, ...)
                    // drops the separator that follows the prefix.
                    if (end > 0) {
                        content = content.substring(1, end);
                    } else {
                        content = content.substring(1);
                    }
                    r = content;
                }
                rd.close();
                fi.close();
            }
        } catch (IOException e) {
        }
        return r;
    }

    /**
     * Turns one code letter into a table index. For a one-character string, hashCode is that
     * character's code, so 'c' (99) gives 99 − 97 = 2. Any character outside 'a' to 'z' is handled
     * as uppercase, so 'A' gives 26 and 'E' gives 30. Null or any length other than one gives -1.
     */
    private static int letterIndex(String englishCode) {
        if (englishCode == null || englishCode.length() != 1) {
            return -1;
        }
        int ascii = englishCode.hashCode();
        if (ascii >= 97 && ascii <= 122) {
            ascii -= 97;
        } else {
            ascii -= 65;
            ascii += 26;
        }
        return ascii;
    }

    /**
     * 获取归属地
     *
     * @param phoneNumber 手机号码
     * @param simple 简易
     * @return 归属地
     */
    public final String locate(String phoneNumber, boolean simple) {
        // Short inputs return early because the prefix checks below call substring(0, 3).
        if (phoneNumber.length() < 3) {
            return "";
        }
        // Two fixed service numbers are answered before normalization, so only their exact written
        // form matches.
        if (phoneNumber.equals("13800138000")) {
            return "中国移动充值";
        }
        if (phoneNumber.equals("1008611")) {
            return "中国移动查费";
        }
        String result = "";
        String pn;
        // 去除国际区号前缀
        if (phoneNumber.substring(0, 3).equals("+86")) {
            // "+8613800138000" becomes "13800138000".
            pn = phoneNumber.substring(3);
        } else if (phoneNumber.subSequence(0, 3).equals("861") && phoneNumber.length() == 13) {
            // A 13-character number starting with 861 drops only "86" and keeps the leading 1.
            pn = phoneNumber.substring(2);
        } else if(phoneNumber.length() >= 16) {
            // Any other number of 16 or more characters loses its first five characters, whatever
            // they are.
            pn = phoneNumber.substring(5);
        } else {
            pn = phoneNumber;
        }
        String tailNumber ;
        // In simple mode a seven-digit prefix stays seven long, so it skips the mobile branch and
        // goes to the landline or special branch.
        if (simple == false && pn.length() == 7) {
            tailNumber = pn + "0000"; // 7位号段补齐为11位
        } else {
            tailNumber = pn;
        }
        if (tailNumber.substring(0, 1).equals("1") && tailNumber.length() == 11) { // 属于手机号
            // A hit in the cache file is returned as-is, without the carrier prefix, and the asset
            // lookup is skipped.
            result = readCachedLocation(tailNumber);
            if (result != null) {
                return result;
            }
            result = "";
            // The header names the asset and the next four digits are searched in it. For
            // "13800138000", asset "138" is searched for "0013".
            String numberHeader = tailNumber.substring(0, 3);
            String numberMiddle = tailNumber.substring(3, 7);
            String locaString = "";
            try {
                InputStream inputStream = appContext.getAssets().open(numberHeader);
                GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(gzipStream));
                // The buffer is four times the bytes available from the compressed stream, to hold
                // the decompressed text. Unfilled slots are removed by trim().
                char[] b = new char[inputStream.available() * 4];
                rd.read(b);
                locaString = new String(b).trim();
                rd.close();
                gzipStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An unreadable asset leaves locaString empty, so the match fails and only the carrier
            // plus "未知归属地" is returned. After a match, the province letter and then the city
            // letter follow the four digits.
            int loca = locaString.indexOf(numberMiddle);
            if (loca >= 0) {
                String codeLetters;
                int provinceCode = -1;
                int cityCode = -1;
                // When fewer than two characters follow the digits, only the province letter is
                // read and cityCode stays -1.
                if (loca + 6 > locaString.length()) {
                    codeLetters = locaString.substring(loca + 4, loca + 5);
                    provinceCode = letterIndex(codeLetters.substring(0, 1));
                } else {
                    // Codes "ab" give province 0 (河北) and city 1 (唐山), producing "河北.唐山".
                    codeLetters = locaString.substring(loca + 4, loca + 6);
                    provinceCode = letterIndex(codeLetters.substring(0, 1));
                    cityCode = letterIndex(codeLetters.substring(1, 2));
                }
                if (provinceCode >= 0) {
                    result = provinces[provinceCode];
                    // Indices from 27 up have no city list, so for example code 'B' yields just
                    // "北京".
                    if (provinceCode < cityLists.length) {
                        if (cityCode >= 0) {
                            result = result + "." + cityLists[provinceCode][cityCode];
                        }
                    }
                }
            }
            if (result.length() > 0) {
                if (result.contains("未知")) {
                    result = "";
                }
                else {
                    // The carrier label already ends in a space, giving for example "移动 河北.唐山" for
                    // a 138 number with codes "ab".
                    result = carrierOf(numberHeader) + result;
                }
            } else {
                // With no location, the result is the carrier label followed by "未知归属地". If the
                // header is in no carrier table, it is "未知归属地" alone.
                result = carrierOf(numberHeader) + "未知归属地";
            }
        } else if (pn.substring(0, 1).equals("0")) { // 属于固话
            // Simple mode gives up on landline numbers shorter than nine characters and returns
            // "".
            if(simple && pn.length() < 9) {
                return result;
            }
            String num;
            // Area codes starting 01 or 02 take three digits and all others take four, so "010…"
            // gives "010" and "0755…" gives "0755". Others of three characters or fewer return "".
            if(pn.startsWith("01") || pn.startsWith("02")) {
                num = pn.substring(0, 3);
            }
            else {
                if(pn.length() > 3) {
                    num = pn.substring(0, 4);
                }
                else {
                    return result;
                }
            }
            String locaString = "";
            try {
                InputStream inputStream = appContext.getAssets().open("phone");
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(inputStream, "gbk"));
                // The "phone" asset is decoded as GBK, whose characters never outnumber its bytes,
                // so a buffer of available() bytes can hold the decoded text.
                char[] b = new char[inputStream.available()];
                rd.read(b);
                locaString = new String(b);
                rd.close();
                inputStream.close();
            } catch (IOException e) {
            }
            int loca = locaString.indexOf(num);
            if(loca >= 0) {
                // The +1 skips the one separator after the area code, and the name runs up to the
                // next CRLF.
                String content = locaString.substring(loca + num.length() + 1);
                int i = content.indexOf("\r\n");
                if(i > 0) {
                    content = content.substring(0, i);
                }
                // Simple mode returns the name alone. Otherwise the name gets the area code and a
                // space in front, as in "010 " followed by the name.
                if(simple) {
                    result = content;
                }
                else {
                    result = num + " " + content;
                }
            }
        // 特殊号码
        } else if (result.length() == 0 && pn.length() < 14) {
            // Reached for numbers that are neither 11-digit mobiles nor start with 0, such as
            // "10086". The map is rebuilt from the asset on every call, and on duplicate keys the
            // later line wins.
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                InputStream inputStream = appContext.getAssets().open("special");
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(inputStream, "gbk"));
                String line;
                while ((line = rd.readLine()) != null) {
                    String[] detail = line.split(" ");
                    // Each line is split on spaces and the first two parts become key and value.
                    map.put(detail[0], detail[1]);
                }
                rd.close();

            } catch (IOException e) {
            }
            // Only an exact match on the normalized number counts; otherwise the result stays "".
            String s = map.get(pn);
            if(s != null) {
                result = s;
            }
        }
        return result;
    }
}
